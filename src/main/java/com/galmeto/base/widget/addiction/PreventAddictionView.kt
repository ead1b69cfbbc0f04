package com.galmeto.base.widget.addiction

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The anti-addiction notice of a screen: it follows the screen's lifecycle for the user uid and
 * stays hidden while no limit applies (none is known for any user yet).
 */
class PreventAddictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver {

    var uid: String = ""

    companion object {
        /** Whether the user uid may spend now: result(true) while no limit applies (none is known). */
        fun checkAddiction(uid: String, result: (Boolean) -> Unit) {
            result(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        visibility = GONE
    }
}
