package com.quararen.base

import android.app.Activity
import android.content.Context
import android.os.Vibrator

/** Short vibrations the room gives as a tip: a new private message, a luck gift landing. */
object TipHelper {

    /** Vibrates for [milliseconds]. */
    @JvmStatic
    fun remind(activity: Activity, milliseconds: Long) {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(milliseconds)
    }

    /** Vibrates for [milliseconds]; the gift show's name for [remind]. */
    @JvmStatic
    fun showDelayed(activity: Activity, milliseconds: Int) = remind(activity, milliseconds.toLong())
}
