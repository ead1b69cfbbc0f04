package com.quararen.living.util

import android.widget.ImageView
import com.quararen.living.R

/** The seat-number emoji (id 77): result n (0 to 9) is drawn as getDrawableIds()[n]. */
object MicNumberUtil {
    private val ids = intArrayOf(
        R.drawable.living_number_0, R.drawable.living_number_1, R.drawable.living_number_2,
        R.drawable.living_number_3, R.drawable.living_number_4, R.drawable.living_number_5,
        R.drawable.living_number_6, R.drawable.living_number_7, R.drawable.living_number_8,
        R.drawable.living_number_9
    )

    fun getDrawableIds(): IntArray = ids

    /** After the drawing gif on view, shows the number drawn; the Runnable returned calls that off. */
    fun showMicNumber(view: ImageView, result: Int): Runnable {
        return EmojiResult.show(view, ids[result])
    }
}
