package com.quararen.base.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Joining a voice room from a list.
 */
object RoomJoinOpt {

    /**
     * Opens the voice room (RoomActivity, which reads the room id from "curRoomInfo").
     *
     * NOTE: RoomActivity is not in the build yet (issue [voice room]), so it is reached by its ARouter
     * path only; until it comes in with its route, the navigation finds no route and nothing opens.
     */
    @JvmStatic
    fun join(context: Context, roomId: String) {
        ARouter.getInstance().build("/liveroomm/LiverLiveRoomActivity")
            .withString("curRoomInfo", roomId)
            .navigation(context)
    }
}
