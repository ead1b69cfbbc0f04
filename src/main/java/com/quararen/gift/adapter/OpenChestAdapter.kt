package com.quararen.gift.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.GiftItemBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The rewards of an opened chest: picture, name and count. */
class OpenChestAdapter : BaseQuickAdapter<GiftItemBean, BaseViewHolder>(R.layout.gift_item_open_chest) {

    override fun convert(helper: BaseViewHolder, item: GiftItemBean) {
        ImgUtil.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.reward_iv))
        helper.setText(R.id.reward_name_tv, item.giftName)
        helper.setText(R.id.reward_num_tv, "x${item.giftNum}")
    }
}
