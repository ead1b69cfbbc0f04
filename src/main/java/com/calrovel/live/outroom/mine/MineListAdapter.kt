package com.calrovel.live.outroom.mine

import android.widget.ImageView
import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MineModel

/**
 * A grid of the mine tab: icon and title per item; a tap hands the item to the listener.
 */
class MineListAdapter : BaseQuickAdapter<MineModel, BaseViewHolder>(R.layout.item_mine_list) {
    private var listener: ((MineModel) -> Unit)? = null

    fun setOnClickMineListener(listener: (MineModel) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MineModel) {
        helper.setText(R.id.tvMineTitle, item.mineTitle)
        helper.getView<ImageView>(R.id.ivMineIcon).setImageResource(item.icon)
        helper.itemView.setOnClickListener { listener?.invoke(item) }
    }
}
