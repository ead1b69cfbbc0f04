/*
 * Binds each LiveModel to a nearby-list cell by sizing the cover image to a square a third of the
 * screen width, loading it with rounded corners, and filling in the distance, host name, watch
 * count, level and location texts.
 */
package com.calrovel.live.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class NearbyAdapter(layoutResId: Int, data: List<LiveModel>?) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(viewHolder: BaseViewHolder, item: LiveModel) {
        // The layout params are changed and then assigned back so the view is laid out again at
        // the new size; on a 1080 px wide screen both sides become 1080 / 3 = 360 px.
        var layoutParams: ViewGroup.LayoutParams = viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth(viewHolder.itemView.context) / 3
        layoutParams.height = ScreenUtils.getScreenWidth(viewHolder.itemView.context) / 3
        viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams = layoutParams

        GlideHelper.loadCorner(viewHolder.getView<ImageView>(R.id.iv_nearby_cover), item.cover , 4)
        // Visibility is set in both branches because view holders are recycled, and a cell hidden
        // for one item would otherwise stay hidden for the next. A distance of "1.2" is shown as
        // "1.2km".
        if (TextUtils.isEmpty(item.distance)) {
            viewHolder.setVisible(R.id.tv_nearby_distance, false)
        } else {
            viewHolder.setVisible(R.id.tv_nearby_distance, true)
            viewHolder.setText(R.id.tv_nearby_distance, "${item.distance}km")
        }
        viewHolder.setText(R.id.tv_nearby_name, item.host.username)
        viewHolder.setText(R.id.tv_nearby_number, "${item.watchCount}人看")
        viewHolder.setText(R.id.tv_nearby_icon, "${item.level}")
        // TextUtils.isEmpty is true for null, so a missing lbs object and an empty address both
        // show the fallback "未知".
        viewHolder.setText(R.id.tv_nearby_location, if (TextUtils.isEmpty(item.lbs?.address)) "未知" else item.lbs?.address)
    }
}
