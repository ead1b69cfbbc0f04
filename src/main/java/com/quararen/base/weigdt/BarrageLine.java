/*
 * Shows queued views in this frame one at a time. Each view slides in from past the right edge,
 * stays, then slides out past the left. addBarrage and its two aliases append to the queue and
 * call next only when nothing is showing. After that, next runs again only when an exit animation
 * ends, so showing stays set for as long as a view is on screen.
 */
package com.quararen.base.weigdt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * A lane of banners (gift and luck banners): each slides in from the right, stays the stay time
 * and slides out to the left, then the next one queued comes.
 */
public class BarrageLine extends FrameLayout {
    private static final long SLIDE_MS = 500;
    protected final LinkedList<View> queue = new LinkedList<>();
    private long stayTime = 3000;
    protected View showing;

    public BarrageLine(Context context) {
        super(context);
    }

    public BarrageLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How long each banner stays, in ms. */
    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public void addItem(View view) {
        addBarrage(view);
    }

    public void addBarrageView(View view) {
        addBarrage(view);
    }

    public void addBarrage(View view) {
        queue.add(view);
        if (showing == null) {
            next();
        }
    }

    private void next() {
        showing = queue.poll();
        if (showing == null) {
            return;
        }
        final View view = showing;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Before the first layout the width is 0, so the screen width is used as the slide
        // distance.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.setTranslationX(width);
        view.animate().translationX(0f).setDuration(SLIDE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The exit covers the same distance to the left, after stayTime. With the
                // defaults, one banner takes 500 + 3000 + 500 = 4000 ms.
                view.animate().translationX(-width).setStartDelay(stayTime).setDuration(SLIDE_MS).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(view);
                        // When showing was changed or cleared from outside (as BarrageView.clear
                        // does), the ended view does not advance the queue.
                        if (showing == view) {
                            next();
                        }
                    }
                });
            }
        });
    }
}
