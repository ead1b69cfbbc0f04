package com.calrovel.live.fragment;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;

/**
 * The VIP entrance effects of the live room, one at a time in the order they came: the entering
 * user's name (a good number's in its own colour) with the effect's SVGA, each for svga_play_ms.
 */
public class SVGAEntrancePlayer extends SVGAQueuePlayer {

    /** msg: the VIP enter message (nickname, svga); goodNumType above 0 marks a good number. */
    public void loadAnimation(String msg, int goodNumType) {
        enqueue(msg, String.valueOf(goodNumType));
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_svga_entrance;
    }

    @Override
    protected int textId() {
        return R.id.svgaEntranceText;
    }

    @Override
    protected int svgaId() {
        return R.id.svgaEntranceView;
    }

    @Override
    protected void showName(TextView name, String[] entry) {
        name.setText(getString(R.string.gift_enter, entry[0]));
        name.setTextColor(ContextCompat.getColor(requireContext(), Integer.parseInt(entry[2]) > 0 ? R.color.gift_selected : R.color.gift_text));
    }
}
