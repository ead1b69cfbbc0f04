/*
 * Vertical pager that can be locked: when scrollable is false it neither intercepts nor handles
 * touches, so it stays on its page while children still get their events. Separately, it reports
 * long vertical drags to an OnSlideListener and tracks through isScrolling whether a drag is under
 * way.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {
    OnSlideListener onSlideListener;
    private boolean scrollable = true; // 是否允许上下滑动
    private boolean isScrolling = false; // viewpager是否处于滑动状态

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-down position; it is not updated on move, so drag distances are measured from where
     * the gesture began.
     */
    float lastX;
    float lastY;

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = event.getX();
            float curY = event.getY();
            float moveY = Math.abs(curY - lastY);
            float moveX = Math.abs(curX - lastX);
            // A drag is reported once it is more than 500 px from the down point and more vertical
            // than horizontal, e.g. dy 600 with dx 100. The listener is called on every move event
            // past that point and receives the current scrollable flag, so it is also told of
            // swipes while the pager is locked.
            if (moveY > 500) {
                if (moveY > moveX) {
                    if (onSlideListener != null) {
                        onSlideListener.onVerticalPagerSlide(scrollable);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }

        // When locked, returning false leaves every event to the children.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to the pager, so the page does not
        // move.
        if (!scrollable) {
            return true;
        } else {
            // DOWN leaves isScrolling as it was; MOVE sets it and UP or CANCEL clears it.
            if (ev.getAction() != MotionEvent.ACTION_DOWN) { // 只有按下之后才算作已经开始滑动
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    isScrolling = true;
                } else if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    isScrolling = false;
                }
            }
            return super.onTouchEvent(ev);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public interface OnSlideListener {
        void onVerticalPagerSlide(boolean scrollable);
    }
}
