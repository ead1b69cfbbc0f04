package com.quararen.base.utils

import android.view.View
import android.view.ViewGroup
import com.quararen.base.weigdt.CommonEmptyView

/**
 * The load state over a list: attach to the list, then showEmpty puts the empty view (icon and
 * text) over it in its parent, and setStatus(0) (content) takes it away.
 */
class LoadHelper {
    private var target: View? = null
    private var emptyView: CommonEmptyView? = null

    fun attach(view: View) {
        target = view
    }

    fun showEmpty(icon: Int, text: String) {
        val view = target ?: return
        val empty = emptyView ?: CommonEmptyView(view.context).also {
            (view.parent as ViewGroup).addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            emptyView = it
        }
        empty.setEmptyIcon(icon)
        empty.setEmptyTips(text)
        empty.visibility = View.VISIBLE
    }

    /** 0: the content shows. */
    fun setStatus(status: Int) {
        if (status == 0) emptyView?.visibility = View.GONE
    }
}
