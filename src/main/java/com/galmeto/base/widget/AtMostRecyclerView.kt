/*
 * A RecyclerView whose measured width and height can be capped by the maxWidth and maxHeight
 * attributes of its styleable. It does this by rewriting the measure specs before the normal
 * RecyclerView measurement runs.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.base.R

class AtMostRecyclerView : RecyclerView {

    /**
     * -1 means no cap; any value of 0 or below leaves the spec untouched.
     */
    private var maxHeight = -1
    private var maxWidth = -1

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // defStyle is passed as the default style attribute; a missing attribute keeps -1.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.AtMostRecyclerView, defStyle, 0)
        maxHeight = array.getDimensionPixelSize(R.styleable.AtMostRecyclerView_maxHeight, maxHeight)
        maxWidth = array.getDimensionPixelSize(R.styleable.AtMostRecyclerView_maxWidth, maxWidth)
        // Returns the TypedArray to the pool; it must not be read after this.
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A positive cap replaces the parent's spec only when the parent offers more room or no limit. With maxWidth
        // 300px the spec becomes AT_MOST 300, even if the parent offered EXACTLY 500.
        val atWidth = if (maxWidth > 0 && (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getSize(widthSpec) > maxWidth)) View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST) else widthSpec
        // The same rule for height. Example: maxHeight 400 with the parent offering AT_MOST 300
        // keeps the parent's spec, since 300 is not above 400.
        val atHeight = if (maxHeight > 0 && (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getSize(heightSpec) > maxHeight)) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(atWidth, atHeight)
    }
}
