package com.quararen.base.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * The pictures of an HTML row (badges from file:///android_asset/… or the net), each sizeDp high
 * and redrawn into textView when loaded. A source holding one of tags is a slot the caller fills
 * itself (it stays an empty sizeDp square here).
 */
class GlideImageGeter(
    private val context: Context,
    private val textView: TextView,
    sizeDp: Int,
    private val tags: List<String>
) : Html.ImageGetter {

    private val size = DensityUtil.dp2px(sizeDp.toFloat())

    override fun getDrawable(source: String?): Drawable {
        val holder = Holder()
        holder.setBounds(0, 0, size, size)
        if (source == null || tags.any { source.contains(it) }) return holder
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = if (resource.intrinsicHeight > 0) size * resource.intrinsicWidth / resource.intrinsicHeight else size
                resource.setBounds(0, 0, width, size)
                holder.setBounds(0, 0, width, size)
                holder.inner = resource
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }

    private class Holder : Drawable() {
        var inner: Drawable? = null
        override fun draw(canvas: Canvas) {
            inner?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
