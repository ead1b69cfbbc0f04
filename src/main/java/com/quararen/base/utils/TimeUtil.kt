package com.quararen.base.utils

import java.util.Calendar
import java.util.Date

/** Date checks of the room screens. */
object TimeUtil {

    /** Whether [date] falls on today's calendar day (device time zone). */
    @JvmStatic
    fun isToday(date: Date): Boolean {
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
