package com.quararen.living.util

import android.view.View
import android.widget.ImageView

/**
 * How a game emoji ends on a seat or the host's avatar: the animation plays for ROLL_MS, then the
 * result face shows for SHOW_MS and the view hides again. Running the Runnable show returns calls
 * off what is still to come (for a later emoji on the same view).
 */
internal object EmojiResult {
    const val ROLL_MS = 2000L
    const val SHOW_MS = 3000L

    fun show(view: ImageView, face: Int): Runnable {
        val hide = Runnable { view.visibility = View.GONE }
        val result = Runnable {
            view.setImageResource(face)
            view.postDelayed(hide, SHOW_MS)
        }
        view.postDelayed(result, ROLL_MS)
        return Runnable {
            view.removeCallbacks(result)
            view.removeCallbacks(hide)
        }
    }
}
