package com.quararen.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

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
}
