package com.quararen.living.util

import android.view.View
import android.widget.ImageView

/**
 * How a game emoji ends on a seat or the host's avatar: the animation plays for ROLL_MS, then the
 * result face shows for SHOW_MS and the view hides again.
 */
internal object EmojiResult {
    const val ROLL_MS = 2000L
    const val SHOW_MS = 3000L

    fun show(view: ImageView, face: Int) {
        view.postDelayed({
            view.setImageResource(face)
            view.postDelayed({ view.visibility = View.GONE }, SHOW_MS)
        }, ROLL_MS)
    }
}
