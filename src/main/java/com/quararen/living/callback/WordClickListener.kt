package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType

/** Taps in the room's chat list: a user's name, or a message of a type that opens something. */
interface WordClickListener {
    fun onUserClick(view: View, userInfo: UserInfo)

    fun onMsgTypeClick(type: MsgType, roomId: String)
}
