package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/**
 * The room's user-card listeners: the room screen (addListener) shows a card, and the sheets
 * open over it (registerUserCardListener) close when one is shown.
 */
object LiveRoomListenerManager {
    private val rooms = ArrayList<ShowUserCardListener>()
    private val cardListeners = ArrayList<ShowUserCardListener>()

    fun addListener(listener: ShowUserCardListener) {
        if (!rooms.contains(listener)) rooms.add(listener)
    }

    fun removeListener(listener: ShowUserCardListener) {
        rooms.remove(listener)
    }

    fun registerUserCardListener(listener: ShowUserCardListener) {
        if (!cardListeners.contains(listener)) cardListeners.add(listener)
    }

    fun unregisterCardListener(listener: ShowUserCardListener) {
        cardListeners.remove(listener)
    }

    /** Shows the user's card in the room, and tells the open sheets. */
    fun showUserCard(userInfo: UserInfo) {
        ArrayList(cardListeners).forEach { it.showUserCard(userInfo) }
        ArrayList(rooms).forEach { it.showUserCard(userInfo) }
    }
}
