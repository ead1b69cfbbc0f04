/*
 * Shows the same C2CChatFragment as a child of a bottom dialog. Callers must call setChatInfo
 * before the dialog creates its view, because initViewData builds the fragment from those fields.
 * Closing from the fragment calls dismiss, which removes the child fragment and then dismisses the
 * dialog.
 */
package com.quararen.c2cmsg.chat

import com.quararen.base.BaseBottomDialog
import com.quararen.c2cmsg.R

/**
 * Describe: 聊天窗口
 */

class C2CChatDialog : BaseBottomDialog() {


    private lateinit var c2cFragment: C2CChatFragment
    var chatId: String = ""
    var username: String = ""
    var fromUserAvter: String = ""

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_c2c
    }

    override fun initViewData() {
        c2cFragment = C2CChatFragment.newInstance(chatId, username, fromUserAvter)
        c2cFragment.setCloseListener {
            dismiss()
        }
        childFragmentManager.beginTransaction().add(R.id.contentFrame, c2cFragment).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Must run before initViewData, which reads these fields.
     */
    fun setChatInfo(chatId: String, username: String, fromUserAvter: String) {
        this.chatId=chatId
        this.username=username
        this.fromUserAvter=fromUserAvter
    }




    override fun dismiss() {
        // Uses the lateinit set in initViewData and removes the child fragment before the dialog
        // itself is dismissed.
        childFragmentManager.beginTransaction().remove(c2cFragment).commit()
        super.dismiss()
    }


}
