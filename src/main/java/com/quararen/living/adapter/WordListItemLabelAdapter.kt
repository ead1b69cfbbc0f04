/*
 * Builds its item views in code rather than from a layout. Each holder is a bare ImageView, and
 * binding loads the picture at that position into it.
 */
package com.quararen.living.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The activity badges (pictures) after a sender's name in the chat list, in a row. */
class WordListItemLabelAdapter(private val pics: List<String>) : RecyclerView.Adapter<WordListItemLabelAdapter.ViewHolder>() {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.word_label_height)
        val image = ImageView(parent.context)
        /**
         * Each badge is twice as wide as the label height, e.g. a 20 px height gives 40×20 px
         * cells; FIT_CENTER keeps pictures of other shapes inside that box.
         */
        image.layoutParams = RecyclerView.LayoutParams(size * 2, size)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        return ViewHolder(image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImgUtil.loadImage(holder.image.context, pics[position], holder.image)
    }

    override fun getItemCount(): Int = pics.size
}
