/*
 * Binds the voice tab's party rooms to item_voice_room cells, showing cover, name and either the
 * online count or a not-live label.
 */
package com.calrovel.live.outroom.tab

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.VoiceHostModel

/**
 * The voice tab's party rooms, one a row; a closed room (is_true != 1) says "暂未开播".
 */
class LivePartyRoomAdapter(data: ArrayList<VoiceHostModel>) :
    BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_voice_room, data) {

    override fun convert(helper: BaseViewHolder, item: VoiceHostModel) {
        GlideHelper.loadCorner(helper.getView(R.id.ivCover), item.room_cover, 6)
        helper.setText(R.id.tvName, item.room_name)
            .setText(R.id.tvCount, if (item.is_true == 1) item.online_num.toString() else "暂未开播")
    }
}
