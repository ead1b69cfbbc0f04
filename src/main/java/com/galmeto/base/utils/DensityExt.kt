package com.galmeto.base.utils

import android.content.res.Resources

/** dp to px at the screen's density. */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
