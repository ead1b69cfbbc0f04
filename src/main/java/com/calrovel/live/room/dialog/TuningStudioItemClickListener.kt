/*
 * Makes the tapped item the only selected one in the list it was given, changing that list in
 * place. It then refreshes the whole adapter and applies the item's type as the voice changer
 * type.
 */
package com.calrovel.live.room.dialog

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.ItemEntity
import com.galmeto.base.manage.TXAudioManager

internal class TuningStudioItemClickListener(//当前列表中的数据,点击事件中要修改它的选中状态
        private val data: ArrayList<ItemEntity>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        //当前点击项父布局中的选中状态变为true，其他的都置为false
        for (itemEntity in data) {
            itemEntity.isSelect = false
        }
        //点中为当前需要选中状态
        data[i].isSelect = true
        //刷新列表中内容
        adapter.notifyDataSetChanged()
        TXAudioManager.setVoiceChangerType(data[i].type)
    }

}
