package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The room's chat list. While the user drags it the listener hears onTransStart (the tab bar
 * shows); when it comes to rest, onTransEnd.
 */
class ChatLineRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface OnTransListener {
        fun onTransStart()

        fun onTransEnd()
    }

    private var transListener: OnTransListener? = null
    private var dragging = false

    fun setOnTransListener(listener: OnTransListener) {
        transListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_DRAGGING && !dragging) {
            dragging = true
            transListener?.onTransStart()
        } else if (state == SCROLL_STATE_IDLE && dragging) {
            dragging = false
            transListener?.onTransEnd()
        }
    }
}
