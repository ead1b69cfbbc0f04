/*
 * Adapter for the sent-gifts list, binding the same fields the same way as the received adapter,
 * into item_gift_detail_send rows.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.utils.GlideHelper

class MineGiftDetailSendAdapter :
    BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>(
        R.layout.item_gift_detail_send, ArrayList<GiftDetailBean.ListBean>()
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: GiftDetailBean.ListBean) {
        GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), comment.avatar)
        helper.setText(R.id.tvNickname, comment.nickname)
        helper.setText(R.id.tvUserID, "ID: " + comment.showid)
        // Gives "name*count" plus the value label, e.g. grab_name rose and num 2 render
        // "rose*2,价值".
        helper.setText(R.id.tvGiftName, comment.grab_name + "*" + comment.num + ",价值")
        helper.setText(R.id.tvGiftPrice, comment.price)
        // The time must contain a space: "D T" yields D in tvMonth and T in tvTime, while a value
        // with no space makes time[1] throw an index error.
        val time = comment.time.split(" ")
        helper.setText(R.id.tvMonth, time[0])
        helper.setText(R.id.tvTime, time[1])
    }


}
