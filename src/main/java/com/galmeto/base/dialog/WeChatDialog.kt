package com.galmeto.base.dialog

import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** Asks for a contact (WeChat id) to push to the other party; 确定 hands a non-empty one to the listener. */
class WeChatDialog : BaseDialogFragment() {

    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_wechat

    override fun init() {
        val input = requireView().findViewById<EditText>(R.id.etWechat)
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(requireContext(), "请输入微信号", Toast.LENGTH_SHORT).show()
            } else {
                listener?.invoke(text)
            }
        }
    }

    /** Closes the dialog when it is showing. */
    override fun dismiss() {
        if (isAdded) {
            super.dismiss()
        }
    }
}
