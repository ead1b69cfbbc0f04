package com.galmeto.base.dialog

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The web dialog in the middle of the screen.
 */
class WebCenterFragmentDialog : BaseWebDialog2() {
    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }
}
