/*
 * Sets its full-screen layout through setLayout at construction. In onStart, after the base
 * placement, it stretches the window to fill both width and height.
 */
package com.galmeto.base.dialog

import android.view.ViewGroup
import com.galmeto.base.R

/**
 * The web dialog over the whole screen.
 */
class WebFullFragmentDialog2 : BaseWebDialog2() {
    init {
        setLayout(R.layout.dialog_fragment_web_full)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
