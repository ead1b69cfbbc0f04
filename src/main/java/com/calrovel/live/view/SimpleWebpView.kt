package com.calrovel.live.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An image view for (animated) webp pictures loaded from the net; autoPlay starts or stops the
 * animation, also of a picture that arrives later.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Hears when the picture starts and stops playing (a still picture stops at once). */
    interface WebpPlayListener {
        fun onStart()
        fun onStop()
    }

    var webpPlayListener: WebpPlayListener? = null

    var autoPlay: Boolean = false
        set(value) {
            field = value
            play()
        }

    fun loadNet(url: String?) {
        Glide.with(this).load(url).into(object : CustomViewTarget<SimpleWebpView, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setImageDrawable(resource)
                play()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setImageDrawable(errorDrawable)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                setImageDrawable(placeholder)
            }
        })
    }

    /** Shows a (webp) picture of the app's resources. */
    fun loadRes(resId: Int) {
        setImageResource(resId)
        play()
    }

    /** Stops the picture's animation. */
    fun stop() {
        (drawable as? Animatable)?.stop()
    }

    private fun play() {
        val listener = webpPlayListener
        val animatable = drawable as? Animatable
        if (animatable == null) {
            if (autoPlay && drawable != null && listener != null) {
                listener.onStart()
                listener.onStop()
            }
            return
        }
        if (animatable is Animatable2Compat && listener != null) {
            animatable.clearAnimationCallbacks()
            animatable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable?) = listener.onStart()
                override fun onAnimationEnd(drawable: Drawable?) = listener.onStop()
            })
        }
        if (autoPlay) animatable.start() else animatable.stop()
    }
}
