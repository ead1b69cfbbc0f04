package com.calrovel.live.outroom.tab

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.LiveModel

/**
 * The follow tab's header row: rooms whose anchors invited me, avatar and name.
 */
class LiveListFollowHeadAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_follow_head) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        GlideHelper.loadCircleHead(helper.getView(R.id.ivAvatar), item.host?.avatar)
        helper.setText(R.id.tvName, item.host?.username)
    }
}
