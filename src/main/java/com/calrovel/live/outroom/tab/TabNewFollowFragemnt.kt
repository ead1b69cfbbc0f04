/*
 * Shows followed live rooms in a three-column grid that can be refreshed and paged, with a
 * horizontal header row of invite entries above the grid. initView sets up both lists and asks
 * TabViewModel for the first page and the invite list. observeLiveData takes the responses, adds
 * each page to one shared list and switches the empty view on or off. A tap goes through
 * clickListItem, which may first ask for a room password, and then enterRoom. The enter response
 * opens the viewer with liveModel, so liveModel must be set before enterroom is called.
 */
package com.calrovel.live.outroom.tab

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.GridThreeItemDecoration
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TabNewFollowFragemnt : com.calrovel.live.outroom.tab.BaseLazyFragment<TabViewModel>() {
    private lateinit var headRecycler: androidx.recyclerview.widget.RecyclerView
    /**
     * Set only by setHeaderData, so the header view is inflated and attached to gzAdapter at most
     * once.
     */
    private var isHeaderLoad = false
    private lateinit var header: View
    private lateinit var headerAdapter: LiveListFollowHeadAdapter
    /**
     * The room most recently picked in clickListItem; the enterModelLiveData observer reads it to
     * open the viewer.
     */
    private lateinit var liveModel: LiveModel
    /**
     * Page value sent as the last argument of getGzLiveList: 1 means a first page, after each
     * successful response it takes the response's npi, and -1 stops load-more.
     */
    private var ONREFRESH: Int = 1
    /**
     * Sent as a string; 21 items fill seven rows of the three-column grid.
     */
    private val limit: Int = 21
    private lateinit var gzAdapter: com.calrovel.live.outroom.tab.LiveListNewGzAdapter
    /**
     * Holds every page loaded since the last first page and is handed to gzAdapter on each
     * response.
     */
    private lateinit var parcelableArrayList: java.util.ArrayList<LiveModel>


    /**
     * Nothing is returned; the outcome arrives later on enterModelLiveData or showToastLiveData.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    private fun setHeaderData() {
        // The header is added to gzAdapter, so it scrolls with the grid above its items.
        header = mInflater.inflate(R.layout.recyclerview_follow_header, null, false)
        headRecycler = header.findViewById(R.id.headRecycler)
        this.gzAdapter.addHeaderView(header)

        headRecycler.layoutManager =
            LinearLayoutManager(context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
        headerAdapter = LiveListFollowHeadAdapter()
        headRecycler.adapter = headerAdapter
        // Positions index headerAdapter.data, the invite list, not the grid's data.
        headerAdapter.setOnItemClickListener { adapter, _, position ->
            clickListItem(
                position,
                headerAdapter.data
            )
        }
        isHeaderLoad = true
    }

    /**
     * 点击item
     */
    fun clickListItem(position: Int, datas: List<LiveModel>) {
        // Every exit path needs to close this dialog: the network check, cancelDialog, and the
        // enter or toast observers.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        //判断当前网络状态
        if (!Utility.isConnectNet(context)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        //判断是否有密码
        if (datas[position]?.room_password != null && datas[position]?.room_password == "1") {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setPosition(position, datas[position].avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    // 取消密码房间加载框
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                // Only the room id is compared here, so that the password goes with the room
                // actually tapped; the pwd value itself goes unchecked to viewModel.enterroom.
                override fun setCheckoutPass(position: Int, roomId: String, pwd: String) {
                    // 比对传入房间号和查看房间列表房间是否一致，通过则进入房间
                    this@TabNewFollowFragemnt.liveModel = datas[position]

                    when (roomId == liveModel.avRoomId) {
                        true -> {
                            enterRoom(liveModel.avRoomId, pwd)
                        }
                        false -> {
                            ToastUtils.showToast(activity, "密码错误，请重新输入")
                        }
                    }
                }
            })
            deblockingFragmentDialog.show(childFragmentManager, "dialog")
        } else {
            // Assigned before enterRoom so the enter observer opens this room.
            liveModel = datas[position]
            enterRoom(liveModel.avRoomId)
        }
    }

    override fun initView(rootView: View) {
        val layoutManager: androidx.recyclerview.widget.GridLayoutManager =
            GridLayoutManager(context, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Three spans per row, matching limit and GridThreeItemDecoration.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridThreeItemDecoration())


        parcelableArrayList = java.util.ArrayList<LiveModel>()

        gzAdapter = com.calrovel.live.outroom.tab.LiveListNewGzAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = gzAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        // Positions index gzAdapter.data, the accumulated followed-room list.
        gzAdapter.setOnItemClickListener { adapter, _, position ->
            clickListItem(position, gzAdapter.data)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes the observer treat the reply as a first page and clear
                    // the old items; load-more is turned back on because reaching -1 may have
                    // turned it off.
                    this@TabNewFollowFragemnt.ONREFRESH = 1
                    viewModel.getInviteList()
                    viewModel.getGzLiveList(UserInfoManager.userIdtoString, "gz", limit.toString(), "0", ONREFRESH.toString());

                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true);
                }

            })

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // -1 comes from a response's npi and means no further pages.
                    if (this@TabNewFollowFragemnt.ONREFRESH == -1) {
                        ToastUtils.showToast(activityContext, "沒有更多了")
                        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false);
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    viewModel.getGzLiveList(UserInfoManager.userIdtoString, "gz", limit.toString(), "0", ONREFRESH.toString());
                    // The load-more spinner is closed after 2000 ms, whether or not the response
                    // has arrived.
                    refreshLayout.finishLoadMore(2000);
                }

            })
        // First load, sent with ONREFRESH still at 1.
        viewModel.getGzLiveList(
            UserInfoManager.userIdtoString,
            "gz",
            limit.toString(),
            "0",
            ONREFRESH.toString()
        )
        viewModel.getInviteList()
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel.getGzLiveList.observe(this,androidx.lifecycle.Observer {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    var list = it.data
                    // Only a first page can show the empty view or clear old items. For example, a
                    // refresh returns 5 rooms: the list is cleared, 5 are added and ONREFRESH
                    // becomes npi, say 2, so the next load-more sends "2" and adds its items after
                    // these.
                    if (ONREFRESH == 1) {
                        // An empty first page returns early, so ONREFRESH keeps the value 1.
                        if (list.size == 0) {
                            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
                            requireView().findViewById<TextView>(R.id.tvEmptyText).text = "您还没有关注主播哦"
                            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh();
                            return@Observer
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                            parcelableArrayList.clear()
                        }
                    }
                    parcelableArrayList.addAll(list)
                    gzAdapter.setNewData(parcelableArrayList)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh();
                    // Stored last, after the page is added; a value of -1 disables the next
                    // load-more.
                    ONREFRESH = it.npi
                } else {
                    // ONREFRESH is left unchanged, so the next request asks for the same page
                    // again.
                    ToastUtils.showToast(activityContext, it.message)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh();
                }
            }
        })

        viewModel.inviteList_2.observe(this,androidx.lifecycle.Observer {
            // An empty invite list neither creates the header nor clears rows it already shows.
            if (it.data.size > 0) {
                if (!isHeaderLoad) {
                    setHeaderData()
                }
                headerAdapter.setNewData(it.data)
            }
        })
        viewModel.enterModelLiveData.observe(this,androidx.lifecycle.Observer { model ->
            if (model != null) {
                // Closed on any non-null reply, success or failure.
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(model.code.toString())) {
                    // A blacklisted user sees only a notice and the viewer is not opened.
                    if (model.data.isBlacklist) {
                        CommDialog().CommDialog(
                            activity,
                            "禁止进入",
                            "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认",
                            "",
                            null
                        )
                    } else {
                        // If no item has been tapped in this fragment, liveModel is unset and
                        // reading it would throw.
                        if (!this::liveModel.isInitialized) {
                            return@Observer
                        }
                        //添加浏览数据
                        SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                        // Before this call, the host uid is recorded as browsed; the viewer then
                        // gets the tapped model and the enter response data.
                        ViewerLiveActivity.startToViewerLive(activity, liveModel, model.data, null)
                    }
                } else {
                    ToastUtil.showToast(context, model.message)
                }

            }
        })
        // Each message also closes the loading dialog opened by clickListItem.
        viewModel.showToastLiveData.observe(this,androidx.lifecycle.Observer {
            ToastUtil.showToast(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun initData(argments: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Clears any animation left on the grid whenever the fragment is shown again.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()  //清除动画缓存
    }

    override fun setViewData(bundle: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        // This layout supplies the recyclerview, srTabLayout and empty-view ids looked up in this
        // class.
        return R.layout.fragment_tab_list
    }

    companion object {
        fun newInstance(): TabNewFollowFragemnt {
            // Takes no arguments, so initData receives nothing from here.
            val newMatchFragemnt = TabNewFollowFragemnt()
            return newMatchFragemnt
        }
    }
}
