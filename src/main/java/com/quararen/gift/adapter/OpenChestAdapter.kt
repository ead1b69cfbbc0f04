/*
 * Binds each reward of an opened chest to an item_open_chest row.
 */
package com.quararen.gift.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.R

/** The rewards of an opened chest: image, name and "xN". */
class OpenChestAdapter : BaseQuickAdapter<OpenChestGiftBean.RewardsBean, BaseViewHolder>(R.layout.item_open_chest) {
    override fun convert(helper: BaseViewHolder, item: OpenChestGiftBean.RewardsBean) {
        helper.setText(R.id.tv_name, item.name)
        // The count is shown with an x prefix: num 3 becomes x3.
        helper.setText(R.id.tv_num, "x" + item.num)
        // The image at item.img loads into the row's iv_gift view.
        ImgUtil.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_gift))
    }
}
