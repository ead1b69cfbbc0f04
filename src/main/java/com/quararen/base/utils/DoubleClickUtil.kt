package com.quararen.base.utils

/** Throttles taps: a tap within [MIN_INTERVAL] ms of the last accepted one is refused. */
object DoubleClickUtil {
    private const val MIN_INTERVAL = 800L
    private var lastClickTime = 0L

    @JvmStatic
    fun canClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_INTERVAL) return false
        lastClickTime = now
        return true
    }

    /** The same throttle as [canClick]. */
    @JvmStatic
    fun isValidClick(): Boolean = canClick()
}
