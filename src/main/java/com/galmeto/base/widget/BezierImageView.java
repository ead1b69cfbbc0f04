package com.galmeto.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.base.R;

/**
 * A grain of pollen that flies from a start point to an end point (both window coordinates) along a
 * quadratic Bezier curve bending upwards; on arrival it leaves its parent and the bee plays.
 */
public class BezierImageView extends AppCompatImageView {

    private static final long DURATION = 800;

    private Point startPosition;
    private Point endPosition;
    private LottieAnimationView lottieAnimationView;

    public BezierImageView(Context context) {
        super(context);
        setImageResource(R.drawable.pollen_fly);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLottieAnimationView(LottieAnimationView lottieAnimationView) {
        this.lottieAnimationView = lottieAnimationView;
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    /** Flies from the start to the end point over the parent it was added to. */
    public void startBeizerAnimation() {
        // The points are in window coordinates; the view moves in its parent's.
        int[] offset = new int[2];
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).getLocationInWindow(offset);
        }
        PointF start = new PointF(startPosition.x - offset[0], startPosition.y - offset[1]);
        PointF end = new PointF(endPosition.x - offset[0], endPosition.y - offset[1]);
        PointF control = new PointF((start.x + end.x) / 2, Math.min(start.y, end.y) - Math.abs(end.x - start.x) / 2);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control), start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            PointF point = (PointF) animation.getAnimatedValue();
            setX(point.x);
            setY(point.y);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BezierImageView.this);
                }
                if (lottieAnimationView != null) {
                    lottieAnimationView.playAnimation();
                }
            }
        });
        animator.start();
    }

    /** B(t) = (1-t)²·P0 + 2t(1-t)·P1 + t²·P2 with the control point P1. */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF control;

        BezierEvaluator(PointF control) {
            this.control = control;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            float u = 1 - t;
            return new PointF(u * u * start.x + 2 * t * u * control.x + t * t * end.x,
                    u * u * start.y + 2 * t * u * control.y + t * t * end.y);
        }
    }
}
