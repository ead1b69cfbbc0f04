package com.quararen.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide loads for the quararen screens.
 */
object ImgUtil {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** Loads url into iv cropped with corners of round px; placeholder -1 means none. */
    fun loadImage(context: Context, url: String?, iv: ImageView, round: Float, placeholder: Int) {
        var options = RequestOptions().transform(CenterCrop(), RoundedCorners(Math.max(1, round.toInt())))
        if (placeholder != -1) {
            options = options.placeholder(placeholder)
        }
        Glide.with(context).load(url).apply(options).into(iv)
    }

    /** An animated picture (a seat frame) played `loops` times; as displayImage with loops. */
    fun loadImage(context: Context, url: String?, imageView: ImageView, loops: Int) = displayImage(context, url, imageView, loops)

    /** url into imageView, showing placeholder while it loads. */
    fun loadImageWithPlaceholder(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder)).into(imageView)
    }

    /** url into imageView, showing defaultImage while it loads and when it fails or is empty. */
    fun loadImageWithDefault(context: Context, url: String?, imageView: ImageView, defaultImage: Int) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(defaultImage).error(defaultImage).fallback(defaultImage)).into(imageView)
    }

    /** An emoji's GIF, played `loops` times. */
    fun loadGif(context: Context, url: String?, imageView: ImageView, loops: Int) = displayImage(context, url, imageView, loops)

    /** An animated seat frame, played `loops` times. */
    fun loadAnimatedImage(context: Context, url: String?, imageView: ImageView, loops: Int) = displayImage(context, url, imageView, loops)

    /** A user's avatar, cropped round. */
    fun loadAvatar(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions().transform(CircleCrop())).into(imageView)
    }

    /** url into imageView; an empty url clears it (a seat frame the user does not wear). */
    fun displayImage(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(imageView)
            imageView.setImageDrawable(null)
        } else {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** The same for an animated picture, played `loops` times (Int.MAX_VALUE: for good). */
    fun displayImage(context: Context, url: String?, imageView: ImageView, loops: Int) {
        if (url.isNullOrEmpty()) {
            displayImage(context, url, imageView)
            return
        }
        Glide.with(context).load(url).into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.setImageDrawable(resource)
                if (resource is GifDrawable) {
                    resource.setLoopCount(if (loops == Int.MAX_VALUE) GifDrawable.LOOP_FOREVER else loops)
                    resource.start()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}
            override fun onResourceCleared(placeholder: Drawable?) {
                view.setImageDrawable(placeholder)
            }
        })
    }
}
