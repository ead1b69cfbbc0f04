/*
 * Lays items out in rows from left to right, wrapping when the next one would pass the right
 * padding. Each layout pass scraps the attached views and places every item again from the first.
 */
package com.galmeto.base.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right, wrapping to a new row when one does not fit (tags).
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping lets the recycler hand the same views back for the positions fetched below.
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val margins = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + margins.leftMargin + margins.rightMargin
            val h = getDecoratedMeasuredHeight(view) + margins.topMargin + margins.bottomMargin
            // An item wraps only if it is not first in its row, so one wider than the row gets a
            // row of its own. With 300 px of room, widths 120, 120, 120 wrap the third to x 0 of
            // the next row.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
