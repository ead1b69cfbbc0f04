// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a layout around one content view; pulling down past a threshold at the top refreshes, and finishRefresh ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Refreshes as a pull down would. */
    public boolean autoRefresh() {
        if (refreshing || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        boolean atTop = content == null || !content.canScrollVertically(-1);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && atTop && ev.getY() - downY > pullThreshold();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > pullThreshold()) autoRefresh();
        return true;
    }

    private float pullThreshold() {
        return 64 * getResources().getDisplayMetrics().density;
    }
}
