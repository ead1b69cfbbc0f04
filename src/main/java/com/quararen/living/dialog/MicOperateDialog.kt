package com.quararen.living.dialog

import android.widget.TextView
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R

/**
 * The actions on an empty or locked seat: 1 lock or unlock it, 2 bring a user onto it, 3 take it,
 * 4 clear its charm. Picking one closes the sheet and tells the listener.
 */
class MicOperateDialog : BaseBottomDialog() {

    private var user = UserInfo()
    private var listener: OnMicOperateClickListener? = null

    interface OnMicOperateClickListener {
        fun onOperateClick(type: Int)
    }

    companion object {
        /** user is the seat's: uid -1 for a locked seat, 0 for a free one. */
        fun newInstance(user: UserInfo): MicOperateDialog {
            val dialog = MicOperateDialog()
            dialog.user = user
            return dialog
        }
    }

    /**
     * Made again by the system (its seat and listener are gone), it closes itself; its view is
     * still built once before the close runs, with user's empty default.
     */
    override val closesWhenRestored = true

    fun setOnMicOperateClickListener(listener: OnMicOperateClickListener): MicOperateDialog {
        this.listener = listener
        return this
    }

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_mic_operate

    override fun initViewData() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_lock).text = if (user.uid == -1) "解锁麦位" else "锁定麦位"
        val types = mapOf(R.id.tv_lock to 1, R.id.tv_invite to 2, R.id.tv_up to 3, R.id.tv_clear_charm to 4)
        types.forEach { (id, type) ->
            view.findViewById<TextView>(id).setOnClickListener {
                dismiss()
                listener?.onOperateClick(type)
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
