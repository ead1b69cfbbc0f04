/*
 * Renders each seat bean as a number label. convert copies the number and maps the bean's select
 * flag onto the view's selected state, so whoever flips select must refresh the adapter to see it.
 */
package com.quararen.living.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.MicTimerNumberBean
import com.quararen.living.R

/** The seats of the mic countdown picker; a picked seat shows selected. */
class MicTimerAdapter(list: List<MicTimerNumberBean>) :
    BaseQuickAdapter<MicTimerNumberBean, BaseViewHolder>(R.layout.chatting_item_mic_timer, list) {
    override fun convert(helper: BaseViewHolder, item: MicTimerNumberBean) {
        helper.setText(R.id.number_tv, item.number)
        helper.getView<android.view.View>(R.id.number_tv).isSelected = item.select
    }
}
