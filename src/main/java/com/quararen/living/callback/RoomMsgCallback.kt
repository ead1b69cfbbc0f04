package com.quararen.living.callback

import com.quararen.im.been.ActionMsgBean

/** Receives the room's messages to show them. */
interface RoomMsgCallback {
    fun refreshViewForMsg(bean: ActionMsgBean)
}
