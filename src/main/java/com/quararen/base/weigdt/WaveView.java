/*
 * Draws circles centred in the view, storing each one only as its creation time. While running, a
 * posted runnable adds a circle every speed ms. For each circle, onDraw takes its age as a
 * fraction of duration and passes it through the interpolator; from that it grows the radius from
 * initialRadius to half the smaller side, lowers the alpha to match, and drops circles that have
 * reached full age. onDraw schedules another frame 16 ms later while any circle remains, so the
 * waves finish fading after stopWave.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples spreading from the centre while someone speaks: a new circle every `speed` ms, each
 * growing from the initial radius to the edge and fading over `duration` ms.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times in ms, oldest first; onDraw removes a circle once its age reaches duration.
     */
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreated;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                create();
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void startWave() {
        if (!running) {
            running = true;
            creator.run();
        }
    }

    public void stopWave() {
        running = false;
        removeCallbacks(creator);
    }

    private void create() {
        long now = System.currentTimeMillis();
        // Skips a second circle within speed ms, which happens when stopWave and startWave in
        // quick succession both run the creator.
        if (now - lastCreated >= speed) {
            circles.add(now);
            lastCreated = now;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        float max = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // With duration 2000, initialRadius 20, a 200 px square and the linear interpolator, a
            // circle 500 ms old has t 0.25, alpha 191 and radius 20 + 80 * 0.25 = 40.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float p = interpolator.getInterpolation(t);
            paint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (max - initialRadius) * p, paint);
        }
        // Restores the alpha the paint had before this frame, so the per-circle fading does not
        // carry over.
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
