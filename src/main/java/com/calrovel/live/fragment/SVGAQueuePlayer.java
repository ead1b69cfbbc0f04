/*
 * Queues animation messages and plays them one at a time in this fragment's view. enqueue parses a
 * message into a [nickname, svga URL, extra] entry and calls playNext, which shows the name,
 * starts loading the SVGA and posts finish after svga_play_ms. finishOne then hides the views,
 * tells the subclass through onFinished and starts the next entry. The playing flag keeps a single
 * entry on screen, and entries wait in the queue while there is no view.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayDeque;

/**
 * The live room's SVGA animations of one kind, one at a time in the order they came: a name line
 * with the SVGA, each for svga_play_ms. A subclass gives its layout, its two views and its name line.
 */
public abstract class SVGAQueuePlayer extends BaseFragment {

    /**
     * Holds the waiting entries, oldest first; the entry on screen has already been taken off.
     */
    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private boolean playing;
    private String[] current;
    /**
     * This is a single Runnable instance, so removeCallbacks in clearList and onDestroyView can
     * cancel the posted timer.
     */
    private final Runnable finish = this::finishOne;

    protected abstract int layoutId();

    protected abstract int textId();

    protected abstract int svgaId();

    /** Shows entry (nickname, svga, extra) on the name line. */
    protected abstract void showName(TextView name, String[] entry);

    /** Hears each animation end. */
    protected void onFinished() {
    }

    /** msg: the message (nickname, svga); extra goes with it to showName. */
    protected void enqueue(String msg, String extra) {
        try {
            JSONObject json = new JSONObject(msg);
            // optString gives an empty string for a missing key; a message that is not valid JSON
            // is dropped without playing anything.
            queue.addLast(new String[]{json.optString("nickname"), json.optString("svga"), extra});
        } catch (Exception e) {
            return;
        }
        playNext();
    }

    public void clearList() {
        queue.clear();
        fragmentHandler.removeCallbacks(finish);
        if (playing) {
            playing = false;
            hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playNext();
    }

    @Override
    public void onDestroyView() {
        fragmentHandler.removeCallbacks(finish);
        // The queue is kept, so entries still waiting will play once onViewCreated runs for a new
        // view.
        playing = false;
        super.onDestroyView();
    }

    private void playNext() {
        View view = getView();
        if (playing || view == null || queue.isEmpty()) return;
        playing = true;
        String[] entry = queue.pollFirst();
        current = entry;
        TextView name = view.findViewById(textId());
        showName(name, entry);
        name.setVisibility(View.VISIBLE);
        SVGAImageView svga = view.findViewById(svgaId());
        if (!TextUtils.isEmpty(entry[1])) {
            try {
                new SVGAParser(requireContext()).decodeFromURL(new URL(entry[1]), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Decoding finishes later, so this drops the result if the entry's time
                        // has run out, the list was cleared or another entry has taken its place;
                        // it checks the last case by comparing the entry itself.
                        if (!playing || current != entry || getView() == null) return;
                        svga.setImageDrawable(new SVGADrawable(videoItem));
                        svga.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (Exception ignored) {
            }
        }
        // The timer is posted whether or not the SVGA loads, so an entry with no URL or a failed
        // decode still shows its name for the full time before the next one starts.
        fragmentHandler.postDelayed(finish, getResources().getInteger(R.integer.svga_play_ms));
    }

    private void finishOne() {
        playing = false;
        hide();
        onFinished();
        playNext();
    }

    private void hide() {
        View view = getView();
        if (view == null) return;
        ((SVGAImageView) view.findViewById(svgaId())).stopAnimation(true);
        view.findViewById(textId()).setVisibility(View.GONE);
    }
}
