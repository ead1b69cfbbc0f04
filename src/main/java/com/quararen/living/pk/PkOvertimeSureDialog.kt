package com.quararen.living.pk

import android.widget.TextView
import com.hapi.happy_dialog.BaseDialogFragment
import com.quararen.living.R

/** The other side asks for PK overtime: accept (positive) or refuse (negative); either closes it. */
class PkOvertimeSureDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_pk_overtime

    override fun init() {
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismissAllowingStateLoss()
            mDefaultListener?.onDialogPositiveClick(this, Unit)
        }
        requireView().findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dismissAllowingStateLoss()
            mDefaultListener?.onDialogNegativeClick(this, Unit)
        }
    }
}
