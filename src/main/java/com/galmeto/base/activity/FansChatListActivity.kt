/*
 * Shows a paged list of the user's fans groups and opens related screens from each row.
 * setViewData requests the first page, wires the back button and attaches the adapter, and each
 * load-more request asks the view model for the page held in page. observeLiveData receives every
 * result, replaces the list on page 1 or appends otherwise, then stores the response's npi as the
 * next page to ask for. The adapter's row buttons open the secret space screen or a bottom web
 * dialog for managing the group.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.WebTransportModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.MyFansGroupModel
import com.galmeto.base.dialog.BaseWebDialog2
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.FansViewModel
import kotlinx.android.synthetic.main.activity_fans_list.*

@NBSInstrumented
class FansChatListActivity : BaseActivity<FansViewModel>() {
    // Page to request next: starts at 1 and is overwritten with each response's npi, so it decides
    // both the request and whether results replace or extend the list.
    private var page = 1
    private val adapter by lazy { FansListAdapter() }
    override fun observeLiveData() {
        viewModel.fansLiveData.observe(this, Observer {
            it?.let {
                // page still holds the value used for the request, so only the first response
                // resets the list; e.g. after npi 2 arrives, the next result is appended.
                if (page == 1) {
                    adapter.setNewData(it.list)
                } else {
                    adapter.addData(it.list)
                }
                page = it.npi
            }
        })
    }

    override  fun requestLayoutId(): Int = R.layout.activity_fans_list

    override fun isToolBarEnable() = false
    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getFansGroup(page)
        ivBack.setOnClickListener { finish();  }
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(this)
        srTabLayout.setEnableLoadMore(true)
        srTabLayout.setOnLoadMoreListener {
            // A page of -1 marks no further pages: no request is sent, page stays -1 and a
            // toast is shown.
            if (page == -1) {
                Toast.makeText(this,"沒有更多了",Toast.LENGTH_SHORT).show()
                srTabLayout.setNoMoreData(true)
                it.finishLoadMoreWithNoMoreData()
            }else{
                viewModel.getFansGroup(page)
                // finishLoadMore with a delay ends the loading footer after 2000 ms without
                // waiting for the response.
                it.finishLoadMore(2000)
            }
        }
    }


    companion object {
        fun startFansChatList(context: Context) {
            val starter = Intent(context, FansChatListActivity::class.java)
            context.startActivity(starter)
        }

    }

    class FansListAdapter : BaseQuickAdapter<MyFansGroupModel.ListBean, BaseViewHolder>(R.layout.item_fans_list, arrayListOf()) {
        /**
         * One dialog is created lazily and reused for all rows of this adapter.
         */
        private var baseWebBottomFragmentDialog: WebBottomFragmentDialog2? = null

        override fun convert(helper: BaseViewHolder?, item: MyFansGroupModel.ListBean?) {
            GlideHelper.loadImage(helper?.getView(R.id.iv_head), item?.avatar)
            helper?.setText(R.id.tv_name, item?.nickname)
            helper?.setText(R.id.tv_fan_group_name, item?.fans_name)
            helper?.setText(R.id.tv_level, "粉丝团等级：${item?.fans_level}")
            helper?.setText(R.id.tv_time, "剩余陪伴时间 ${item?.remain_day} 天")
            helper?.getView<ImageView>(R.id.iv_space)?.setOnClickListener {
                // Only opens the secret space when the row has an auid; the row's view context is
                // cast to this activity.
                item?.auid?.let { it1 ->
                    SecretSpaceActivity.startSecretSpace((helper?.getView<ImageView>(R.id.iv_space)?.context) as FansChatListActivity, it1)
                }
            }
            //跳转到粉丝团管理界面
            helper?.getView<TextView>(R.id.tv_add_time)?.setOnClickListener {
                val obj = WebTransportModel()
                obj.url = WebUrlConfig.fansList
                obj.title = "粉丝团管理"
                obj.agentId = item?.auid
                if (baseWebBottomFragmentDialog == null) {
                    baseWebBottomFragmentDialog = WebBottomFragmentDialog2()
                }
                baseWebBottomFragmentDialog!!.setOnWebRoomListener(object : BaseWebDialog2.OnWebRoomListener {
                    override fun openGame(gameType: String?) {

                    }
                })
                baseWebBottomFragmentDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web)
                // Skips showing while the dialog is already attached, so rapid taps don't add the
                // same fragment twice.
                if (!baseWebBottomFragmentDialog!!.isAdded) {
                    baseWebBottomFragmentDialog!!.setWebModel(obj)
                    baseWebBottomFragmentDialog!!.show((helper?.getView<ImageView>(R.id.iv_space)?.context as FansChatListActivity).supportFragmentManager)
                }
            }
        }
    }
}
