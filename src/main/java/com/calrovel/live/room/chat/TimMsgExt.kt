/*
 * Labels a millisecond timestamp against the current time by year and day of year: today,
 * yesterday, month and day for earlier dates in the same year, or the full date otherwise.
 */
package com.calrovel.live.room.chat

import java.text.SimpleDateFormat
import java.util.Calendar

fun getTime(timeMills: Long): String {
    var startCal = Calendar.getInstance()
    startCal.timeInMillis = timeMills
    var nowCal = Calendar.getInstance()

    var year1 = startCal[Calendar.YEAR]
    var day1 = startCal[Calendar.DAY_OF_YEAR]

    var year2 = nowCal[Calendar.YEAR]
    var day2 = nowCal[Calendar.DAY_OF_YEAR]
    startCal.clear()
    nowCal.clear()

    var intervalDay = -1

    var isSameYear = year2 - year1 == 0
    if (isSameYear) {
        intervalDay = day2 - day1
        // For example, day 45 seen on day 50 gives 5, which is clamped to 2, so the MM/dd pattern
        // is used. A timestamp later than now gives a negative value and gets the full date.
        intervalDay = if (intervalDay > 1) 2 else intervalDay
    }


    when (intervalDay) {
        -1 -> return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timeMills)
        0 -> return SimpleDateFormat("今天 HH:mm").format(timeMills)
        1 -> return SimpleDateFormat("昨天 HH:mm").format(timeMills)
        2 -> return SimpleDateFormat("MM/dd HH:mm").format(timeMills)
        else -> return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timeMills)
    }
}
