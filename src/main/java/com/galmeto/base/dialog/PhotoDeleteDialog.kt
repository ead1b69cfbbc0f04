/*
 * Centred confirm dialog. The caller hands a no-argument callback to setListener before showing
 * it. Confirm runs that callback, if one is set, and then dismisses. Cancel only dismisses.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Asks before a photo is deleted: 删除 runs the listener and closes, 取消 only closes.
 */
class PhotoDeleteDialog : BaseDialogFragment() {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_photo_delete

    override fun init() {
        applyGravityStyle(GravityEnum.Center)
        requireView().findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // With no listener set, confirming still closes the dialog.
            listener?.invoke()
            dismiss()
        }
        requireView().findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}
