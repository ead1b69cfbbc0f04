package com.quararen.base

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A BaseDialogFragment that sits along the bottom, full width. */
abstract class BaseBottomDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }
}
