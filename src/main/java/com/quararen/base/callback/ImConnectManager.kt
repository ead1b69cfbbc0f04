package com.quararen.base.callback

/** Who wants to know that IM connected again; connected() tells them. */
object ImConnectManager {
    private val listeners = ArrayList<ImConnectListener>()

    fun add(listener: ImConnectListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ImConnectListener) {
        listeners.remove(listener)
    }

    fun connected() {
        ArrayList(listeners).forEach { it.onConnected() }
    }
}
