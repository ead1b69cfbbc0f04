// Stand-in for SVGAPlayer-Android's view (com.opensource.svgaplayer, not served): an ImageView that records whether its animation runs.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    /** The callback of the animation; the stand-in has no frames, so it never steps, repeats or finishes. */
    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }
}
