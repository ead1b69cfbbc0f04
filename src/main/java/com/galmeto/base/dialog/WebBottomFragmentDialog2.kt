package com.galmeto.base.dialog

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The web dialog as a sheet at the bottom of the screen.
 */
class WebBottomFragmentDialog2 : BaseWebDialog2() {
    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }
}
