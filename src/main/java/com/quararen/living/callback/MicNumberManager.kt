package com.quararen.living.callback

/** Who wants to know how many seats the room has (the seat timer sheet). */
object MicNumberManager {
    interface MicNumberListener {
        fun onMicNumbersChanged(number: Int)
    }

    private val listeners = ArrayList<MicNumberListener>()

    fun subscribe(listener: MicNumberListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unsubscribe(listener: MicNumberListener) {
        listeners.remove(listener)
    }

    fun getListeners(): List<MicNumberListener> = ArrayList(listeners)
}
