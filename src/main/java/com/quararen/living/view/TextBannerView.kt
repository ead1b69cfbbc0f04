package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Lines that take turns in one text (the hourly rank and the distance to the next place). */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private val lines = ArrayList<String>()
    private var index = 0
    private val next = object : Runnable {
        override fun run() {
            if (lines.size > 1) {
                index = (index + 1) % lines.size
                text = lines[index]
                postDelayed(this, TURN_MS)
            }
        }
    }

    /** Shows lines from the first; with play they take turns every TURN_MS. */
    fun setTextList(list: List<String>, play: Boolean) {
        removeCallbacks(next)
        lines.clear()
        lines.addAll(list)
        index = 0
        text = lines.firstOrNull() ?: ""
        if (play) postDelayed(next, TURN_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val TURN_MS = 3000L
    }
}
