package com.galmeto.base.activity

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.utils.GlideHelper

/**
 * The user detail page's pieces that other screens share: its gift-wall grid.
 */
class UserDetailActivity {

    /** One cell per gift: its icon, name and how many were received. */
    class GiftWallAdapter : BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.item_gift_wall, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
            GlideHelper.loadImage(helper.getView<ImageView>(R.id.iv_gift), item.icon)
            helper.setText(R.id.tv_gift_name, item.name)
            helper.setText(R.id.tv_gift_num, "x${item.num}")
        }
    }
}
