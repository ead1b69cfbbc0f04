package com.calrovel.live.utils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plays one SVGA at a time on a view through the SVGA parser; clearing stops the one playing and
 * drops a file still being downloaded, as when the room is left.
 */
public class SVGAPlayUtil {

    private static final SVGAPlayUtil INSTANCE = new SVGAPlayUtil();

    private SVGAImageView playingView;
    /** Counts plays and clears, so a download that finishes after a newer play or a clear is dropped. */
    private int generation;

    public static SVGAPlayUtil getInstance() {
        return INSTANCE;
    }

    /** Downloads the SVGA at url and plays it on view, in place of the one playing. */
    public void play(SVGAImageView view, String url) {
        setClearSVGA();
        int mine = generation;
        try {
            new SVGAParser(view.getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mine != generation) return;
                    playingView = view;
                    view.setImageDrawable(new SVGADrawable(videoItem));
                    view.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            // not a file to play
        }
    }

    /** Stops and clears the SVGA playing and drops any still downloading. */
    public void setClearSVGA() {
        generation++;
        if (playingView != null) {
            playingView.stopAnimation(true);
            playingView = null;
        }
    }
}
