/*
 * A View that draws a full ring in one paint and, over it, an arc from the top going clockwise
 * whose sweep is progress/max of 360 degrees. Each setter changes colours, max or progress and
 * calls invalidate so onDraw repaints.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top: progress out of max, drawn in the progress colour
 * over the ring colour.
 */
public class CircleProgressBarView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp, converted to pixels with the display density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
    }

    public void setColor(int ringColor, int progressColor) {
        ringPaint.setColor(ringColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps progress to 0..max using max at the time of the call; lowering max later does not
        // clamp progress again.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width so the whole stroke stays inside the view's
        // bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (max > 0) {
            // Starts at -90 degrees, which is the top: progress 25 of 100 sweeps 90 degrees. A max
            // of 0 or less draws only the ring.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
