/*
 * Draws the image only inside the largest circle centred in the view. The circle path is rebuilt
 * at each size change, and the canvas is clipped to it while the image draws.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view clipped to the circle inside its bounds (avatars).
 */
public class CircleImage extends ImageView {
    private final Path circle = new Path();

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The radius is half the shorter side: a 100×60 view gets a circle of radius 30 centred at
        // (50, 30).
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the draw keeps the clip from reaching anything drawn after
        // it.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
