package com.quararen.base.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Joining a voice room from a list.
 */
object RoomJoinOpt {

    /**
     * Opens the voice room (RoomActivity, which reads the room id from "curRoomInfo") by its ARouter
     * path, which App registers.
     */
    @JvmStatic
    fun join(context: Context, roomId: String) {
        ARouter.getInstance().build("/liveroomm/LiverLiveRoomActivity")
            .withString("curRoomInfo", roomId)
            .navigation(context)
    }
}
