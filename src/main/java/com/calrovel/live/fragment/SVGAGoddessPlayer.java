package com.calrovel.live.fragment;

import android.widget.TextView;

import com.calrovel.live.R;

/**
 * The goddess animations of the live room, one at a time in the order they came: the goddess's
 * name with the SVGA, each for svga_play_ms; the listener hears each one end.
 */
public class SVGAGoddessPlayer extends SVGAQueuePlayer {

    public interface OnGoddessFinishedListener {
        void goddessFinished();
    }

    private OnGoddessFinishedListener listener;

    public void setOnGoddessFinishedListener(OnGoddessFinishedListener listener) {
        this.listener = listener;
    }

    /** msg: the goddess message (nickname, svga). */
    public void loadAnimation(String msg) {
        enqueue(msg, null);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_svga_goddess;
    }

    @Override
    protected int textId() {
        return R.id.svgaGoddessText;
    }

    @Override
    protected int svgaId() {
        return R.id.svgaGoddessView;
    }

    @Override
    protected void showName(TextView name, String[] entry) {
        name.setText(getString(R.string.gift_goddess, entry[0]));
    }

    @Override
    protected void onFinished() {
        if (listener != null) listener.goddessFinished();
    }
}
