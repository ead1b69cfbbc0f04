package com.quararen.living.util

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.quararen.living.R

/**
 * The three-digit number emoji (id 89): the result is a string of three digits 1 to 9; digit d in
 * place k is drawn with get<k>DrawableIds()[d - 1].
 */
object GameNumberUtil {
    private val digits = intArrayOf(
        R.drawable.living_number_1, R.drawable.living_number_2, R.drawable.living_number_3,
        R.drawable.living_number_4, R.drawable.living_number_5, R.drawable.living_number_6,
        R.drawable.living_number_7, R.drawable.living_number_8, R.drawable.living_number_9
    )

    fun getFirstDrawableIds(): IntArray = digits

    fun getSecondDrawableIds(): IntArray = digits

    fun getThirdDrawableIds(): IntArray = digits

    /**
     * After the gif on view, shows the three digits side by side in it, then hides it. layout is
     * the seat (or the host's info block) holding view, kept from clipping the wider result while
     * it shows. The Runnable returned calls off what is still to come.
     */
    fun showGameNumber(view: ImageView, layout: ViewGroup, result: String, isHost: Boolean): Runnable {
        val ids = arrayOf(getFirstDrawableIds(), getSecondDrawableIds(), getThirdDrawableIds())
        val faces = arrayOfNulls<Drawable>(3)
        for (k in 0 until 3) {
            faces[k] = ContextCompat.getDrawable(view.context, ids[k][result[k].toString().toInt() - 1])
        }
        val row = LayerDrawable(faces)
        val size = view.resources.getDimensionPixelSize(if (isHost) R.dimen.living_game_number_host else R.dimen.living_game_number_seat)
        for (k in 0 until 3) {
            row.setLayerInset(k, k * size, 0, (2 - k) * size, 0)
        }
        val hide = Runnable {
            view.visibility = View.GONE
            layout.clipChildren = true
        }
        val shown = Runnable {
            layout.clipChildren = false
            view.setImageDrawable(row)
            view.postDelayed(hide, EmojiResult.SHOW_MS)
        }
        view.postDelayed(shown, EmojiResult.ROLL_MS)
        return Runnable {
            view.removeCallbacks(shown)
            view.removeCallbacks(hide)
            layout.clipChildren = true
        }
    }
}
