/*
 * Shows the voice rooms' big-gift broadcasts in a single list. setViewData requests the list once,
 * and the broadcastLiveData observer replaces the rows on a success code or shows the server
 * message on failure. Request errors reported by the view model are shown through
 * showToastLiveData.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.ToastUtils

/**
 * 礼物广播: the latest big gifts sent in voice rooms, newest first.
 */
class BroadcastGiftFragment : BaseLazyFragment<TabViewModel>() {
    private val adapter = BroadcastGiftAdapter()

    override fun requestLayoutId(): Int = R.layout.common_recyclerview

    override fun initView(rootView: View) {
        val recycler = rootView.findViewById<RecyclerView>(R.id.commonRecycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun observeLiveData() {
        viewModel.broadcastLiveData.observe(this, Observer {
            // HttpFunction.isSuc takes the code as a string, so the numeric code is converted
            // first.
            if (HttpFunction.isSuc(it.code.toString())) {
                // The whole list is replaced each time, not appended.
                adapter.setNewData(it.data)
            } else {
                ToastUtils.showToast(activityContext, it.message)
            }
        })
        viewModel.showToastLiveData.observe(this, Observer { ToastUtils.showToast(activityContext, it) })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getBroadcastList()
    }
}
