// Stand-in for the audio-room library's room manager (com.hapi.asbroom, not served): it holds the state of the one voice room the app is in.
package com.hapi.asbroom.audiolive

import com.hapi.asbroom.RoleType
import com.hapi.asbroom.RoomFollowPath
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus

object AudioRoomManager {
    var roomStatus: RoomStatus = RoomStatus.status_default
        private set

    /** What the room's screen and view models hear of the room: entered, closed, minimised. */
    interface RoomListener {
        fun onJoinRoom(session: RoomSession) {}
        fun onJoined(session: RoomSession) {}
        fun onCloseRoom(session: RoomSession) {}
        fun onStatusChanged(status: RoomStatus) {}
    }

    private val listeners = ArrayList<RoomListener>()

    fun addRoomListener(listener: RoomListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeRoomListener(listener: RoomListener) {
        listeners.remove(listener)
    }

    /** The room the user is in (also while minimised), or null. */
    var roomSession: RoomSession? = null
        @JvmName("roomSession") get

    fun getRoomSession(): RoomSession? = roomSession

    /** The user's seat (1-based), 0 for none. */
    var micPosition: Int = 0
        @JvmName("micPosition") get
        @JvmName("micPosition") set

    fun getMicPosition(): Int = micPosition

    fun setMicPosition(position: Int) {
        micPosition = position
    }

    /** The room's seat mode (host_info.way): 0 free, 1 invite only; station rooms 0, 2-4. */
    var chatMode: Int = 0
        @JvmName("chatMode") get
        @JvmName("chatMode") set

    fun getChatMode(): Int = chatMode

    fun setChatMode(mode: Int) {
        chatMode = mode
    }

    var roleType: RoleType = RoleType.type_room_visitor
        @JvmName("roleType") get

    fun getRoleType(): RoleType = roleType

    /** Sets the role from the server's is_manager (0 visitor, 1 manager, 2 owner). */
    fun setUserRole(isManager: Int) {
        roleType = RoleType.of(isManager)
    }

    val isRoomHost: Boolean
        @JvmName("isRoomHostValue") get() = roleType == RoleType.type_room_owner ||
                (roomSession != null && roomSession!!.hostUid == roomSession!!.meUid.toString())

    fun isRoomHost(): Boolean = isRoomHost

    fun isRoomManager(): Boolean = roleType == RoleType.type_room_manager

    /** Whether the user's microphone is open (own seat, not banned): 1 closed by the server. */
    private var closeChat: Int = 0

    fun setMCloseChat(screen: Int) {
        closeChat = screen
    }

    fun isMicEnable(): Boolean = micPosition != 0 && closeChat == 0

    /** True while the room is entered again from its minimised state. */
    var isReJoin: Boolean = false

    /** 1 when the user follows (collects) the room. */
    var follow: Int = 0

    fun isFollow(): Int = follow

    var contribute: Long = 0
    var mRoomGoodNumber: Int = 0

    /** The users the room's messages have shown entering, the user included. */
    val onlineUserIds: MutableSet<String> = LinkedHashSet()

    /** The three-countries game room: its messages and controls are filtered out. */
    var sanGuoRoomId: String = ""

    fun sanGuoMsgFilter(): Boolean = roomSession != null && sanGuoRoomId.isNotEmpty() &&
            roomSession!!.roomId == sanGuoRoomId

    /** Whom the user followed into the room. */
    object followUser {
        var mMyselfId: String = ""
        var followPath: RoomFollowPath = RoomFollowPath.FOLLOW_PATH_NO
        var followName: String = ""
    }

    /** Enters the room: it becomes the session, and the listeners join it. */
    fun joinRoom(session: RoomSession) {
        isReJoin = roomSession?.roomId == session.roomId && roomStatus == RoomStatus.status_min_window
        if (roomSession != null && roomSession!!.roomId != session.roomId) closeRoom()
        roomSession = session
        setStatus(RoomStatus.status_in_room)
        ArrayList(listeners).forEach { it.onJoinRoom(session) }
    }

    /** The room's data arrived: the room is entered. */
    fun joined(session: RoomSession) {
        if (roomSession === session) ArrayList(listeners).forEach { it.onJoined(session) }
    }

    /** Enters the session again (after a password was given). */
    fun disPatchChangeRoom(session: RoomSession) {
        roomSession = null
        joinRoom(session)
    }

    /** Keeps the room while its screen is gone (the mini room shows it). */
    fun minWindow() {
        if (roomSession != null) setStatus(RoomStatus.status_min_window)
    }

    /** Leaves the room: no session, no seat, no role. */
    fun closeRoom() {
        val session = roomSession ?: return
        roomSession = null
        micPosition = 0
        chatMode = 0
        roleType = RoleType.type_room_visitor
        closeChat = 0
        follow = 0
        isReJoin = false
        onlineUserIds.clear()
        setStatus(RoomStatus.status_default)
        ArrayList(listeners).forEach { it.onCloseRoom(session) }
    }

    private fun setStatus(status: RoomStatus) {
        roomStatus = status
        ArrayList(listeners).forEach { it.onStatusChanged(status) }
    }
}
