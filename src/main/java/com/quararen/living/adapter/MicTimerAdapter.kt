package com.quararen.living.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.MicTimerNumberBean
import com.quararen.living.R

/** The seats of the seat-timer picker; a picked seat is drawn picked. */
class MicTimerAdapter(list: List<MicTimerNumberBean>) :
    BaseQuickAdapter<MicTimerNumberBean, BaseViewHolder>(R.layout.living_item_mic_timer, list) {

    override fun convert(helper: BaseViewHolder, item: MicTimerNumberBean) {
        helper.setText(R.id.mic_number_tv, item.number)
        helper.getView<TextView>(R.id.mic_number_tv).isSelected = item.select
    }
}
