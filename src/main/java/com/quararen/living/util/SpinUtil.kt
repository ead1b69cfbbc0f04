package com.quararen.living.util

import android.widget.ImageView
import com.quararen.living.R

/** The spinner emoji (id 35): result n stops on getDrawableIds()[n]. */
object SpinUtil {
    private val ids = intArrayOf(
        R.drawable.living_spin_0, R.drawable.living_spin_1, R.drawable.living_spin_2,
        R.drawable.living_spin_3, R.drawable.living_spin_4, R.drawable.living_spin_5
    )

    fun getDrawableIds(): IntArray = ids

    /** After the spinning gif on view, shows where it stopped; the Runnable returned calls that off. */
    fun showSpin(view: ImageView, result: Int): Runnable {
        return EmojiResult.show(view, ids[result])
    }
}
