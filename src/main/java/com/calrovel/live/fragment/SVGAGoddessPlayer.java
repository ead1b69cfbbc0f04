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
 * The goddess animations of the live room, one at a time in the order they came: the goddess's
 * name with the SVGA, each for svga_play_ms; the listener hears each one end.
 */
public class SVGAGoddessPlayer extends BaseFragment {

    public interface OnGoddessFinishedListener {
        void goddessFinished();
    }

    private OnGoddessFinishedListener listener;
    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private boolean playing;
    private final Runnable finish = this::finishOne;

    public void setOnGoddessFinishedListener(OnGoddessFinishedListener listener) {
        this.listener = listener;
    }

    /** msg: the goddess message (nickname, svga). */
    public void loadAnimation(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            queue.addLast(new String[]{json.optString("nickname"), json.optString("svga")});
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
        return inflater.inflate(R.layout.fragment_svga_goddess, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playNext();
    }

    @Override
    public void onDestroyView() {
        fragmentHandler.removeCallbacks(finish);
        playing = false;
        super.onDestroyView();
    }

    private void playNext() {
        View view = getView();
        if (playing || view == null || queue.isEmpty()) return;
        playing = true;
        String[] entry = queue.pollFirst();
        TextView name = view.findViewById(R.id.svgaGoddessText);
        name.setText(getString(R.string.gift_goddess, entry[0]));
        name.setVisibility(View.VISIBLE);
        SVGAImageView svga = view.findViewById(R.id.svgaGoddessView);
        if (!TextUtils.isEmpty(entry[1])) {
            try {
                new SVGAParser(requireContext()).decodeFromURL(new URL(entry[1]), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (!playing || getView() == null) return;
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
        fragmentHandler.postDelayed(finish, getResources().getInteger(R.integer.svga_play_ms));
    }

    private void finishOne() {
        playing = false;
        hide();
        if (listener != null) listener.goddessFinished();
        playNext();
    }

    private void hide() {
        View view = getView();
        if (view == null) return;
        ((SVGAImageView) view.findViewById(R.id.svgaGoddessView)).stopAnimation(true);
        view.findViewById(R.id.svgaGoddessText).setVisibility(View.GONE);
    }
}
