package com.quararen.base.dialog

/** What a CommonDialogBuild dialog's confirm button runs. */
open class CommonDialogListener {
    open fun onConfirm() {}
}
