package com.quararen.beautyui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The beauty panel's seek bar (0..100) for the selected item.
 */
class IndicatorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs)
