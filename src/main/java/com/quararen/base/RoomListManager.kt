package com.quararen.base

import com.hapi.asbroom.RoomSession
import com.quararen.base.been.ChatRoomInfo

/**
 * The voice rooms the room screen pages through: the room it was opened on first, then the
 * pages of the room list as they load, and the one in view.
 */
object RoomListManager {
    private val rooms: MutableList<ChatRoomInfo> = ArrayList()
    private var currentPosition = 0
    private var listType: String? = null

    val instance: RoomListManager
        get() = this

    /**
     * Starts the list with the room the screen opens on (its id); partyRoomType is the list to
     * page through. The hot list's rooms come with its pages, like any other list's.
     */
    fun initRoomList(isHotListJoin: Boolean, partyRoomType: String?, curRoomInfo: String?) {
        rooms.clear()
        listType = partyRoomType
        currentPosition = 0
        if (curRoomInfo != null) addRoom(ChatRoomInfo().apply { room_id = curRoomInfo })
    }

    fun getRoomList(): MutableList<ChatRoomInfo> = rooms

    fun getCurrentPosition(): Int = currentPosition

    /** The page in view is now position. */
    fun clearCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun getListType(): String? = listType

    /** Adds the room (once) and makes it the current one. */
    fun addRoom(room: ChatRoomInfo) {
        var index = rooms.indexOfFirst { it.room_id == room.room_id }
        if (index < 0) {
            rooms.add(room)
            index = rooms.size - 1
        }
        currentPosition = index
    }

    /** Adds the rooms of a loaded page that are not in the list yet. */
    fun addRooms(page: List<ChatRoomInfo>) {
        page.forEach { room -> if (rooms.none { it.room_id == room.room_id }) rooms.add(room) }
    }

    /** The list's entry for the session's room. */
    fun getRoom(session: RoomSession): ChatRoomInfo =
        rooms.firstOrNull { it.room_id == session.roomId } ?: (session as ChatRoomInfo)
}
