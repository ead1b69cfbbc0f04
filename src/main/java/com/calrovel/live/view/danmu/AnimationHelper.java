/*
 * Builds linear horizontal slides for danmaku views; the shorter overload fixes the duration at
 * DEFAULT_DURATION milliseconds.
 */
package com.calrovel.live.view.danmu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Danmaku motions.
 */
public class AnimationHelper {
    private static final long DEFAULT_DURATION = 8000;

    /** A steady slide along x from fromX to toX (pixels), over 8 seconds. */
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        return createTranslateAnim(context, fromX, toX, DEFAULT_DURATION);
    }

    public static Animation createTranslateAnim(Context context, int fromX, int toX, long duration) {
        // The offsets are relative to the view's own laid-out position, and y stays 0 throughout.
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        // Keeps the view at toX after the slide ends instead of letting it jump back.
        anim.setFillAfter(true);
        return anim;
    }
}
