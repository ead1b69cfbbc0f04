package com.quararen.living.util

import android.widget.ImageView
import com.quararen.living.R

/** The coin-toss emoji (id 75): result 0 is heads, 1 tails. */
object CoinUtil {
    private val ids = intArrayOf(R.drawable.living_coin_0, R.drawable.living_coin_1)

    fun getDrawableIds(): IntArray = ids

    /** After the tossing gif on view, shows the side it fell on; the Runnable returned calls that off. */
    fun showCoin(view: ImageView, result: Int): Runnable {
        return EmojiResult.show(view, ids[result])
    }
}
