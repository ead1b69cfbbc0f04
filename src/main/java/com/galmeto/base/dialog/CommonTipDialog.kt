/*
 * Shows a centred tip whose texts newInstance writes into a new instance's fields before it is
 * shown; init then copies them into the views. Both buttons dismiss first and then report through
 * mDefaultListener, which comes from the base class, passing Unit as the payload. A null listener
 * makes a tap only close the tip.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A centred tip: title (hidden when empty), content, the OK button's text and, when showCancel,
 * a cancel button; the default listener hears which was tapped.
 */
class CommonTipDialog : BaseDialogFragment() {

    private var title = ""
    private var content = ""
    /**
     * Defaults to true, but newInstance always sets it, so the default matters only for an
     * instance built some other way.
     */
    private var showCancel = true
    private var sureText = ""

    companion object {
        /**
         * sureText has no fallback: an empty string leaves the OK button with no text, and an
         * empty title hides the title view in init.
         */
        fun newInstance(title: String, content: String, showCancel: Boolean, sureText: String): BaseDialogFragment {
            val dialog = CommonTipDialog()
            dialog.title = title
            dialog.content = content
            dialog.showCancel = showCancel
            dialog.sureText = sureText
            return dialog
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        applyGravityStyle(GravityEnum.Center)
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTipTitle)
        tvTitle.text = title
        tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTipContent).text = content
        val sure = requireView().findViewById<TextView>(R.id.tvTipSure)
        sure.text = sureText
        sure.setOnClickListener { dismiss(); mDefaultListener?.onDialogPositiveClick(this, Unit) }
        val cancel = requireView().findViewById<TextView>(R.id.tvTipCancel)
        cancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        cancel.setOnClickListener { dismiss(); mDefaultListener?.onDialogNegativeClick(this, Unit) }
    }
}
