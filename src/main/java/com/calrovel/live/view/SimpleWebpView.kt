package com.calrovel.live.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An image view for (animated) webp pictures loaded from the net; autoPlay starts or stops the
 * animation, also of a picture that arrives later.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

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

    private fun play() {
        val animatable = drawable as? Animatable ?: return
        if (autoPlay) animatable.start() else animatable.stop()
    }
}
