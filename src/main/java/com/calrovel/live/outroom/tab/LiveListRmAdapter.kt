/*
 * Binds hot rooms to item_live_room cells with cover, anchor name and viewer count.
 */
package com.calrovel.live.outroom.tab

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.LiveModel

/**
 * 热门 rooms: cover, anchor, viewers; a lock marks a password room.
 */
class LiveListRmAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_room) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        GlideHelper.loadCorner(helper.getView(R.id.ivCover), item.cover, 6)
        // A missing host gives a null name, not a crash.
        helper.setText(R.id.tvName, item.host?.username)
            .setText(R.id.tvCount, item.watchCount)
            .setVisible(R.id.tvLock, item.room_password == "1")
    }
}
