package com.quararen.base

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager whose smooth scrolls run at a slower, even speed once
 * [enableSpeedScroll] is called (the room's word list gliding to a new message).
 */
class ScrollSpeedLinearLayoutManger(context: Context) : LinearLayoutManager(context) {

    private var speedScroll = false

    fun enableSpeedScroll() {
        speedScroll = true
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (!speedScroll) {
            super.smoothScrollToPosition(recyclerView, state, position)
            return
        }
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private companion object {
        const val MILLISECONDS_PER_INCH = 100f
    }
}
