package com.quararen.living.util

import android.widget.ImageView
import com.quararen.living.R

/** The dice emoji (id 1): the face of result n is getDrawableIds()[n], 1 to 6. */
object DiceUtil {
    private val ids = intArrayOf(
        R.drawable.living_dice_0, R.drawable.living_dice_1, R.drawable.living_dice_2, R.drawable.living_dice_3,
        R.drawable.living_dice_4, R.drawable.living_dice_5, R.drawable.living_dice_6
    )

    fun getDrawableIds(): IntArray = ids

    /** Rolls on view, then shows the result's face; the Runnable returned calls that off. */
    fun showDice(view: ImageView, result: Int): Runnable {
        view.setImageResource(ids[0])
        return EmojiResult.show(view, ids[result])
    }
}
