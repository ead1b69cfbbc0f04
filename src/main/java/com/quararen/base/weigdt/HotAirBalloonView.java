/*
 * Shows a message on a balloon pinned to the bottom centre of this layout, then animates it upward
 * by the layout's height over five seconds and hides it at the end. Each showBalloon call restarts
 * the flight from the bottom with the new text.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The hot-air balloon congratulation: a balloon with the message rises across the room and
 * leaves after RISE_MS.
 */
public class HotAirBalloonView extends FrameLayout {
    private static final long RISE_MS = 5000;
    private final TextView balloon;

    public HotAirBalloonView(Context context) {
        this(context, null);
    }

    public HotAirBalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        balloon = new TextView(context);
        balloon.setGravity(Gravity.CENTER);
        balloon.setTextColor(0xFFFFFFFF);
        balloon.setBackgroundResource(com.quararen.base.R.drawable.base_hot_air_balloon);
        balloon.setVisibility(View.GONE);
        addView(balloon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void showBalloon(String text) {
        // Cancelling first stops any earlier flight before its end action runs, so a balloon
        // launched again is not hidden midway by the previous run.
        balloon.animate().cancel();
        balloon.setText(text);
        balloon.setVisibility(View.VISIBLE);
        balloon.setTranslationY(0f);
        // Before layout the height is 0, so the screen height is used instead; on a 1920 px tall
        // screen, for example, the balloon rises 1920 px.
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        balloon.animate().translationY(-height).setDuration(RISE_MS)
                .withEndAction(() -> balloon.setVisibility(View.GONE)).start();
    }
}
