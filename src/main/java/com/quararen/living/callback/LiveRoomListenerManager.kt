package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/** The room's listeners: who hears that a user's card is to be shown. */
object LiveRoomListenerManager {
    private val userCardListeners = ArrayList<ShowUserCardListener>()

    fun registerUserCardListener(listener: ShowUserCardListener) {
        if (!userCardListeners.contains(listener)) userCardListeners.add(listener)
    }

    fun unregisterCardListener(listener: ShowUserCardListener) {
        userCardListeners.remove(listener)
    }

    /** Tells every registered listener to show user's card. */
    fun showUserCard(user: UserInfo) {
        ArrayList(userCardListeners).forEach { it.showUserCard(user) }
    }
}
