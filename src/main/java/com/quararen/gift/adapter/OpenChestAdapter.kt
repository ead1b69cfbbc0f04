package com.quararen.gift.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.GiftItemBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.R

/** The rewards of an opened chest: image, name and "xN". */
class OpenChestAdapter : BaseQuickAdapter<GiftItemBean, BaseViewHolder>(R.layout.item_open_chest) {
    override fun convert(helper: BaseViewHolder, item: GiftItemBean) {
        helper.setText(R.id.tv_name, item.giftName)
        helper.setText(R.id.tv_num, "x" + item.giftNum)
        ImgUtil.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_gift))
    }
}
