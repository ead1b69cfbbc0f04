/*
 * Like OpenChatAction, opens the /c2cmsg/msgchat route, then also closes the given voice invite
 * dialog.
 */
package com.calrovel.live.outroom.menu

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.VoiceInviteDialog

class OpenChatDialogAction(private val activity: TabMenuActivity, private val dialog: VoiceInviteDialog) : (String, String) -> Unit {
    override fun invoke(uid: String, nickname: String) {
        PRouter.navigate(activity, ARouter.getInstance().build("/c2cmsg/msgchat")
                .withString("userId", uid).withString("name", nickname))
        // Dismissed after navigating, so the dialog does not stay open once the chat starts.
        dialog.dismiss()
    }
}
