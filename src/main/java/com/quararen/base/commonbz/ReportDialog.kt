/*
 * Shows a report dialog and hands the choice to the CallBack. Cancel calls onCancel and submit
 * calls onSubmit with the picked reason; both then dismiss the dialog.
 */
package com.quararen.base.commonbz

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import com.quararen.base.R

/**
 * 举报: pick a reason (1 色情低俗, 2 政治敏感, 3 广告骚扰, 4 其他) and submit it. type tells what is
 * reported (1 a user).
 */
class ReportDialog(context: Context, val type: Int, private val callBack: CallBack) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            callBack.onCancel(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val group = findViewById<RadioGroup>(R.id.rg_reason)
            // The reason number is the checked button's position in the group plus one, so the
            // third button gives index 2 and sends 3. With nothing checked, the id is -1, no view
            // is found and indexOfChild gives -1, so 0 is sent.
            val index = group.indexOfChild(group.findViewById(group.checkedRadioButtonId))
            callBack.onSubmit(this, index + 1)
            dismiss()
        }
    }

    interface CallBack {
        fun onSubmit(dialog: ReportDialog, type: Int)
        fun onCancel(dialog: ReportDialog)
    }
}
