package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType

/** Taps in the room's chat list: on a user (name, avatar, welcome) or on a message of a kind (e.g. a lucky-bottle win, with its chat id). */
interface WordClickListener {
    fun onUserClick(view: View, user: UserInfo)

    fun onMsgTypeClick(type: MsgType, chatId: String)
}
