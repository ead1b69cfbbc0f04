/*
 * Fills one gift broadcast row from a BroadcastBean. It shows the sender and receiver avatars, the
 * gift image, both nicknames, the room show id in full-width parentheses, and the gift count in a
 * condensed font.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.BroadcastBean
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.VideoUtil

import kotlinx.android.synthetic.main.item_broadcast_gift.view.*

class BroadcastGiftAdapter : BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_broadcast_gift) {

    override fun convert(helper: BaseViewHolder, item: BroadcastBean) {
        helper.apply {
            GlideHelper.loadImage(itemView.civSendAvatar, item.uavatar)
            GlideHelper.loadImage(itemView.civGetAvatar, item.ravatar)
            GlideHelper.loadImage(itemView.ivGiftIcon, item.grab_img)
            // For example, grab_num 3 is shown as "x3", and show_id 1001 as "（房间ID：1001）".
            setText(R.id.tvSendName, item.unickname)
                .setText(R.id.tvGetName, item.rnickname)
                .setText(R.id.tvRoomId, "（房间ID：${item.show_id}）")
                .setText(R.id.tvGiftNum, "x${item.grab_num}")
            val mContext = VideoUtil.getContext()
            // The typeface is read from the app assets on every bind, and it comes through the
            // context that VideoUtil supplies.
            val typeface = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
            itemView.tvGiftNum.typeface = typeface
        }
    }
}
