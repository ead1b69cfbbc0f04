package com.galmeto.base.utils

import android.view.View
import android.widget.TextView
import com.galmeto.base.R

/** Level badges: the wealth or charm background behind the level number. */
object WidgetBgUtils {
    fun setBigLevelBg(layout: View, text: TextView, level: Int) {
        layout.setBackgroundResource(R.drawable.base_bg_level_wealth)
        text.text = level.toString()
    }

    fun setBigCharmLevelBg(layout: View, text: TextView, level: Int) {
        layout.setBackgroundResource(R.drawable.base_bg_level_charm)
        text.text = level.toString()
    }
}
