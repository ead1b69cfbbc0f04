// Stand-in for the audio-room library's room manager (com.hapi.asbroom, not served): it holds the state of the one voice room the app is in.
package com.hapi.asbroom.audiolive

import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus

object AudioRoomManager {
    var roomStatus: RoomStatus = RoomStatus.status_default

    /** The room joined, null outside rooms. */
    var roomSession: RoomSession? = null
        @JvmName("roomSession") get

    fun getRoomSession(): RoomSession? = roomSession
}
