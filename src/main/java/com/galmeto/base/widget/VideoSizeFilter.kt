/*
 * A media picker filter that rejects MP4 items larger than itemSize bytes. Its message gives the
 * limit in megabytes.
 */
package com.galmeto.base.widget

import android.content.Context

import com.quararen.matisse.MimeType
import com.quararen.matisse.filter.Filter
import com.quararen.matisse.internal.entity.IncapableCause
import com.quararen.matisse.internal.entity.Item
import com.quararen.matisse.internal.utils.PhotoMetadataUtils

import java.util.HashSet

class VideoSizeFilter(private val itemSize: Long) : Filter() {


    /**
     * MP4 is the only type this filter is declared for.
     */
    override fun constraintTypes(): HashSet<MimeType> {
        val hashSetOf = HashSet<MimeType>()
        hashSetOf.add(MimeType.MP4)
        return hashSetOf
    }

    override fun filter(context: Context, item: Item?): IncapableCause? {
        // Items the base class's needFiltering rules out are accepted; returning null means the
        // item can be picked.
        if (!needFiltering(context, item)) {
            return null
        }

        // A null item or a null size counts as 0 and passes. A size equal to itemSize also passes.
        if ((item?.size ?: 0L) > itemSize) {
            // A returned cause blocks selecting the item and carries this message.
            return IncapableCause("需选择小于" + (PhotoMetadataUtils.getSizeInMB(itemSize)) + "M的视频")
        }
        return null
    }
}
