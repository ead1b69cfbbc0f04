package com.quararen.living.callback

/** Tells the subscribed listeners when the room's number of mic seats changes. */
object MicNumberManager {
    private val listeners = ArrayList<MicNumberListener>()

    fun subscribe(listener: MicNumberListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unsubscribe(listener: MicNumberListener) {
        listeners.remove(listener)
    }

    fun getListeners(): List<MicNumberListener> = ArrayList(listeners)

    interface MicNumberListener {
        fun onMicNumbersChanged(count: Int)
    }
}
