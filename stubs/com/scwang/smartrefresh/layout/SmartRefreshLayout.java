// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Holds one scrolling child. Dragging up while the child can scroll no further asks the listener
 * for more, once, while load-more is enabled, there is more data and no load is running; a
 * finishLoadMore (at once or after its delay) ends the load.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableLoadMore = true;
    private boolean enableRefresh = true;
    private boolean noMoreData;
    private boolean loading;
    private float downY;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> loading = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    /** Asks for more as a pull-up at the end would: true when the listener was called. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atEnd = child == null || !child.canScrollVertically(1);
            if (atEnd && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                autoLoadMore();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
