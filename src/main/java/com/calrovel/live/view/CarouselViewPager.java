/*
 * A ViewPager that moves one page forward every timeOut seconds by posting a Runnable to itself.
 * startTimer and stopTimer set the running flag and post or remove that callback, and setHasData
 * gates each turn. Detaching from the window stops the timer.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that turns to the next page (after the last, the first) every timeOut seconds
 * while it has data and is attached.
 */
public class CarouselViewPager extends ViewPager {
    private int timeOut = 3;
    private boolean hasData;
    private boolean running;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Each turn checks the flags and the adapter again, so stopping, clearing the data or
            // an empty adapter ends the chain without posting another turn.
            if (!running || !hasData || adapter == null || adapter.getCount() == 0) {
                return;
            }
            // Wraps with modulo: with 4 pages, page 3 goes to page 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            postDelayed(this, timeOut * 1000L);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeOut(int seconds) {
        // A new interval is used from the next turn that is posted.
        timeOut = seconds;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void startTimer() {
        // Removes any pending turn first, so repeated starts keep a single chain of turns.
        removeCallbacks(turn);
        running = true;
        postDelayed(turn, timeOut * 1000L);
    }

    public void stopTimer() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
