/*
 * Shows two text choices and a cancel row pinned to the bottom. A Builder creates the dialog up
 * front and writes the texts and listener straight into its private fields. init fills the views
 * from those fields, so they must be set before the view is created. Each choice closes the dialog
 * first and then reports its index to the listener.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A bottom sheet of two choices and cancel; the listener hears which (0 or 1) was tapped.
 */
class CommonBottomTipDialog : BaseDialogFragment() {

    interface BottomTipDialogListener {
        /**
         * The method has an empty default body, so with an implementation that does not override
         * it, both choices only close the dialog.
         */
        fun onClickItem(dialog: DialogFragment, pos: Int) {}
    }

    private var item1 = ""
    private var item2 = ""
    private var listener: BottomTipDialogListener? = null

    override fun getViewLayoutId(): Int = R.layout.dialog_common_bottom_tip

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        val first = requireView().findViewById<TextView>(R.id.tvTipItem1)
        val second = requireView().findViewById<TextView>(R.id.tvTipItem2)
        first.text = item1
        second.text = item2
        first.setOnClickListener { dismiss(); listener?.onClickItem(this, 0) }
        second.setOnClickListener { dismiss(); listener?.onClickItem(this, 1) }
        requireView().findViewById<TextView>(R.id.tvTipCancel).setOnClickListener { dismiss() }
    }

    class Builder {
        private val dialog = CommonBottomTipDialog()

        fun setItem1Str(text: String): Builder {
            dialog.item1 = text
            return this
        }

        fun setItem2Str(text: String): Builder {
            dialog.item2 = text
            return this
        }

        fun setListener(listener: BottomTipDialogListener): Builder {
            dialog.listener = listener
            return this
        }

        fun create(): BaseDialogFragment = dialog
    }
}
