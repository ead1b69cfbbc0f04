/*
 * Binds voice rooms to item_voice_room cells, showing cover, room name and online count.
 */
package com.calrovel.live.outroom.tab

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.VoiceHostModel

/**
 * Voice rooms in a grid: cover, name, listeners.
 */
class LiveListAudioAdapter(data: ArrayList<VoiceHostModel>?) :
    BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_voice_room, data) {

    /**
     * Passing null starts the adapter with no data.
     */
    constructor() : this(null)

    override fun convert(helper: BaseViewHolder, item: VoiceHostModel) {
        // The cover is loaded with corners rounded by a radius of 6.
        GlideHelper.loadCorner(helper.getView(R.id.ivCover), item.room_cover, 6)
        // The count is turned into a string because an Int passed to setText would be read as a
        // string resource id.
        helper.setText(R.id.tvName, item.room_name)
            .setText(R.id.tvCount, item.online_num.toString())
    }
}
