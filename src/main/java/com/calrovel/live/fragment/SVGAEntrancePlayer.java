package com.calrovel.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayDeque;

/**
 * The VIP entrance effects of the live room, one at a time in the order they came: the entering
 * user's name (a good number's in its own colour) with the effect's SVGA, each for svga_play_ms.
 */
public class SVGAEntrancePlayer extends BaseFragment {

    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private boolean playing;
    private final Runnable finish = this::finishOne;

    /** msg: the VIP enter message (nickname, svga); goodNumType above 0 marks a good number. */
    public void loadAnimation(String msg, int goodNumType) {
        try {
            JSONObject json = new JSONObject(msg);
            queue.addLast(new String[]{json.optString("nickname"), json.optString("svga"), String.valueOf(goodNumType)});
        } catch (Exception e) {
            return;
        }
        playNext();
    }

    public void clearList() {
        queue.clear();
        fragmentHandler.removeCallbacks(finish);
        if (playing) finishOne();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_svga_entrance, container, false);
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
        TextView name = view.findViewById(R.id.svgaEntranceText);
        name.setText(getString(R.string.gift_enter, entry[0]));
        name.setTextColor(ContextCompat.getColor(requireContext(), Integer.parseInt(entry[2]) > 0 ? R.color.gift_selected : R.color.gift_text));
        name.setVisibility(View.VISIBLE);
        SVGAImageView svga = view.findViewById(R.id.svgaEntranceView);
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
        View view = getView();
        if (view == null) return;
        ((SVGAImageView) view.findViewById(R.id.svgaEntranceView)).stopAnimation(true);
        view.findViewById(R.id.svgaEntranceText).setVisibility(View.GONE);
        playNext();
    }
}
