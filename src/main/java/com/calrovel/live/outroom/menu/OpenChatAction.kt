/*
 * Function object that opens the /c2cmsg/msgchat route from the tab menu activity, passing the
 * user id and nickname as extras.
 */
package com.calrovel.live.outroom.menu

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter

class OpenChatAction(private val activity: TabMenuActivity) : (String, String) -> Unit {
    override fun invoke(uid: String, nickname: String) {
        PRouter.navigate(activity, ARouter.getInstance().build("/c2cmsg/msgchat")
                .withString("userId", uid)
                .withString("name", nickname))
    }
}
