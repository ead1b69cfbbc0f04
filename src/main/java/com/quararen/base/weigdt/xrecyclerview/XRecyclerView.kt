/*
 * Adds two triggers to a RecyclerView that share a loading flag, which blocks both while set. When
 * scrolling stops and the list cannot scroll further down, it calls onLoadMore. When a touch that
 * began with the list at its top ends more than 60 dp below its start, it calls onRefresh. Only
 * refreshComplete or loadMoreComplete clears the flag.
 */
package com.quararen.base.weigdt.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that pages: a pull down past 60 dp at the top refreshes, and scrolling to the last
 * row loads more; the listener does the loading and says when it is done.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()

        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var loadingMoreEnabled = true
    private var pullRefreshEnabled = true
    private var loading = false
    private var downY = -1f

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun refreshComplete() {
        loading = false
    }

    fun loadMoreComplete() {
        loading = false
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loading && !canScrollVertically(1)) {
            loading = true
            listener?.onLoadMore()
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            // -1 marks a gesture that did not start at the top, so releasing it never refreshes.
            MotionEvent.ACTION_DOWN -> downY = if (canScrollVertically(-1)) -1f else e.y
            MotionEvent.ACTION_UP -> {
                // The threshold is in pixels; at density 3.0, 60 dp is 180 px, so the finger must
                // end more than 180 px lower.
                if (pullRefreshEnabled && !loading && downY >= 0 && e.y - downY > 60 * resources.displayMetrics.density) {
                    loading = true
                    listener?.onRefresh()
                }
                downY = -1f
            }
        }
        return super.onTouchEvent(e)
    }
}
