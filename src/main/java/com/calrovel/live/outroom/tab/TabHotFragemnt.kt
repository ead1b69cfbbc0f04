/*
 * Shows a tab of live rooms: a two-column main grid whose header holds a banner plus a grid of the
 * first six rooms, and whose footer holds a grid of voice rooms. `onResume`, pull-to-refresh and
 * load-more all call `viewModel.getRmLiveList`, and one observer splits every list response
 * between the header and main grids. The page number used by load-more comes from the response's
 * `npi`, and a value of -1 stops further loading. Tapping a room may first ask for a password,
 * then calls `enterroom`. The enter-room observer opens the viewer using the room stored in
 * `liveModel` at tap time.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.RecycleBanner
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * A lazy-loading fragment that implements `View.OnClickListener` only to report click events to
 * the `NBSActionInstrumentation` agent.
 */
@NBSInstrumented
class TabHotFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    /**
     * Adapter of the header grid, which holds at most the first six rooms of the accumulated list.
     */
    private lateinit var rmHeaderAdapter: LiveListRmAdapter
    private lateinit var footRecycler: RecyclerView
    private lateinit var headRecycler: RecyclerView
    private lateinit var bannerList: ArrayList<BannerModel>
    private lateinit var ivBanner: RecycleBanner
    private lateinit var bannerUrls: ArrayList<String>
    /**
     * Rooms gathered across pages; it is cleared on every response except load-more, and the whole
     * list is handed to `ViewerLiveActivity`.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var headerArrayList: ArrayList<LiveModel>
    private lateinit var bottomArrayList: ArrayList<LiveModel>
    /**
     * Page number for the next load-more request, replaced by `result.npi` after each successful
     * list response; -1 makes the next load-more stop and reset it to 1.
     */
    private var ONREFRESH = 1//用于是否可以加载更多
    /**
     * Page size, sent as the string "200".
     */
    private val limit = 200
    /**
     * Room picked by the last tap; the enter-room observer reads it, so it must be set before
     * `enterRoom` is called.
     */
    private var liveModel: LiveModel = LiveModel()

    /**
     * Read by the list observer: true keeps earlier rooms and appends the new page.
     */
    private var isLoadMore = false
    private var isRefresh = false
    private lateinit var rmAdapter: LiveListRmAdapter
    /**
     * Created on first use in `setFooterData`; a tap joins the voice room through `RoomJoinOpt`.
     */
    private val audioAdapter: LiveListAudioAdapter by lazy {
        LiveListAudioAdapter().apply {
            setOnItemClickListener { _, _, i ->
                clickVoiceListItem(i, data)
            }
        }
    }

    companion object {
        fun newInstance(): TabHotFragemnt {
            return TabHotFragemnt()
        }
    }

    /**
     * 点击房间列表的Item
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        // A negative position is clamped to 0, so a bad index opens the first room rather than
        // failing on index -1.
        var pos = pos
        // The loading dialog opens before the network check, so each exit path must cancel it: the
        // offline branch here, the password dialog's cancel, or the enter-room and toast
        // observers.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(activity)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        if (pos < 0) {
            pos = 0
        }
        // A `room_password` of "1" marks a locked room; entry then waits for the password dialog's
        // callback.
        if (datas[pos].room_password != null && datas[pos].room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.isCancelable = false
            dialog.setPosition(pos, datas[pos].avRoomId)
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(
                    mPosition: Int,
                    roomId: String,
                    pwd: String
                ) {
                    liveModel = datas[mPosition]
                    // The dialog returns the position and room id it was given; entry goes ahead
                    // only if that id still matches the room at that position, otherwise a
                    // wrong-password toast shows.
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[pos]
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * 点击语音房间列表的Item
     */
    fun clickVoiceListItem(pos: Int, datas: List<VoiceHostModel>) {
        // Joins by the tapped item's `chat_room_id`, with no bounds check on `pos`.
        RoomJoinOpt.join(mContext, datas[pos].chat_room_id)
    }

    override fun initView(rootView: View) {
        // The lists are created before `initViews`, which starts the banner request whose observer
        // appends to `bannerList`.
        bannerList = ArrayList()
        parcelableArrayList = ArrayList()
        headerArrayList = ArrayList()
        bottomArrayList = ArrayList()
        bannerUrls = ArrayList()
        initViews(rootView)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun setViewData(bundle: Bundle?) {
    }

    /**
     * 进入房间
     *
     * @param ruid
     * @param pwd
     */
    private fun enterRoom(
        ruid: String,
        pwd: String = ""//房间密码
    ) {
        // For unlocked rooms the password defaults to ""; the response arrives through
        // `getEnterModelLiveData`.
        viewModel.enterroom(ruid, pwd)
    }

    /**
     * 获取banner数据
     */

    private fun getBanner() {
        // Requests banners for the current user; the result is handled in the `getGetBanner`
        // observer.
        viewModel.getBanner(UserInfoManager.getUserIdtoString(), 1)
    }

    /**
     * 初始化banner布局
     */

    private fun initBanner() {
        ivBanner.setBanner(bannerList)
    }

    private fun initViews(view: View) {
        rmAdapter = LiveListRmAdapter()

        // Empty-state view, shown by the list observer when a response holds no rooms.
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"
        //设置Adapter
        //流行
        val manager: LinearLayoutManager = GridLayoutManager(context, 2)
        // The main list is a vertical two-column grid.
        manager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager

        // The header view holds the banner and the first-six-rooms grid, and scrolls above the
        // remaining rooms.
        val headerView = mInflater.inflate(R.layout.recyclerview_rm_header, null, false)

        ivBanner = headerView.findViewById(R.id.ivBanner);
        headRecycler = headerView.findViewById(R.id.headRecycler);
        // This must run after `headRecycler` is looked up on the line above.
        setHeaderData();
        rmAdapter.addHeaderView(headerView)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = rmAdapter
        // Refresh asks for page 1 and clears `isLoadMore`, so the observer replaces the list. It
        // turns load-more back on in case the end of the list turned it off. The spinner is
        // finished at once, not when the response arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            // 下拉刷新
            viewModel.getRmLiveList(

                UserInfoManager.getUserIdtoString(),   // 用户id
                "rm",                                   // 游戏名
                limit.toString(),                                // 每页数量
                "1", "1"                                           // 多少页
            )
            isLoadMore = false
            isRefresh = true
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            it.finishRefresh()
        })

        // The footer holds the voice-room grid below the main rooms.
        val rmFooterView = mInflater.inflate(R.layout.item_tab_hot_footer, null, false)

        footRecycler = rmFooterView.findViewById(com.galmeto.im.R.id.recyclerview)
        setFooterData()
        rmAdapter.addFooterView(rmFooterView)

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {

            // -1 means no further page: the flags reset, a toast shows and load-more is disabled
            // until the next refresh.
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(getActivityContext(), "沒有更多了")
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                it.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            // With `isLoadMore` true, the observer appends the response to the rooms already held.
            isLoadMore = true
            viewModel.getRmLiveList(
                UserInfoManager.getUserIdtoString(),   // 用户id
                "rm",
                limit.toString(),
                "1",ONREFRESH.toString()// 多少页
            )
            isRefresh = false
            // The load-more indicator closes after 2000 ms whether or not the response has come.
            it.finishLoadMore(2000)
        })


        // Main-grid taps index `rmAdapter.data`, which holds the accumulated rooms from the
        // seventh onward, so position 0 here is overall room 7.
        rmAdapter.setOnItemClickListener { _, _, i ->
            clickListItem(i, rmAdapter.data,false)
        }


    }


    private fun setFooterData() {

        //流行
        val manager: LinearLayoutManager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.VERTICAL
        // A vertical two-column grid for voice rooms; reading `audioAdapter` here creates it.
        footRecycler!!.layoutManager = manager
        footRecycler!!.adapter=audioAdapter


    }

    private fun setHeaderData() {
        // Building the header also starts the banner request.
        getBanner();
        //流行
        val manager: LinearLayoutManager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.VERTICAL
        headRecycler!!.layoutManager = manager
        rmHeaderAdapter = LiveListRmAdapter()
        headRecycler!!.adapter = rmHeaderAdapter
        rmHeaderAdapter.setOnItemClickListener { _, _, i ->
            clickListItem(i, rmHeaderAdapter.data,true)
        }


    }


    override fun observeLiveData() {

        viewModel.getGetRmLiveList().observe(
            this
        ) { result ->
            if (result != null) {
                if (HttpFunction.isSuc(result.code.toString())) {

                    // This checks only the current response, so an empty load-more page shows the
                    // empty view even when earlier rooms remain.
                    if (result.data.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                    }

                    // `npi` is stored as the next page for load-more.
                    ONREFRESH = result.npi

                        // A load-more result is added to the rooms already shown. Any other result
                        // replaces them.
                        if (!isLoadMore) {
                            parcelableArrayList.clear()
                        }
                        // Header and bottom lists are rebuilt from the whole accumulated list on
                        // every response.
                        headerArrayList.clear()
                    bottomArrayList.clear()
                        parcelableArrayList.addAll(result.data)

                        // Example: 10 rooms gives indices 0–5 in the header and 6–9 (four rooms)
                        // in the main grid; 4 rooms all go to the header and the main grid is
                        // empty.
                        if(parcelableArrayList.size<=6){
                            headerArrayList.addAll(parcelableArrayList)
                        }else{
                            //前6个放在头部，其余放在底部
                            headerArrayList.addAll(parcelableArrayList.subList(0,6))
                            bottomArrayList.addAll(parcelableArrayList.subList(6,parcelableArrayList.size))
                        }
                        rmHeaderAdapter.setNewData(headerArrayList)
                        // Voice rooms are always replaced by the latest response's `yyRoomList`.
                        audioAdapter.setNewData(result.yyRoomList)
                        rmAdapter.setNewData(bottomArrayList)

                } else {
                    ToastUtils.showToast(getActivityContext(), result.message)
                }
            }
        }
        viewModel.getGetBanner().observe(this
        ) { result ->
            if (result != null) {
                if (HttpFunction.isSuc(result.code.toString())) {
                    if (result.data.isNotEmpty()) {
                        // Banners and their image URLs are appended without clearing, so a second
                        // successful response adds to the earlier ones.
                        bannerList.addAll(result.data)
                        val bannerListSize = bannerList.size
                        for (i in 0 until bannerListSize) {
                            bannerUrls.add(bannerList[i].img)
                        }
                        ivBanner.visibility = View.VISIBLE
                        initBanner()
                    } else {
                        // With no banners the banner view is hidden.
                        ivBanner.visibility = View.GONE
                    }
                } else {
                    ToastUtils.showToast(getActivityContext(), result.message)
                }
            }
        }

        viewModel.getEnterModelLiveData().observe(
            this
        ) { t ->
            if (t != null) {
                // The loading dialog from the tap closes as soon as any non-null enter result
                // comes back.
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(t.code.toString())) {
                    // A blacklisted user gets a notice dialog and stays on this screen.
                    if (!t.data.isBlacklist) {
                        liveModel.isShow = false
                        // The visit is recorded under the host's uid before the viewer opens.
                        SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                        ViewerLiveActivity.startToViewerLive(
                            activity,
                            liveModel,
                            t.data,
                            parcelableArrayList
                        )
                    } else {
                        CommDialog().CommDialog(
                            activity, "禁止进入", "您已经被该房间列入黑名单了!", true,
                            R.color.main_red, "确认", "", null
                        )
                    }
                } else {
                    ToastUtil.showToast(context, t.message)
                }
            }
        }


        (viewModel as TabViewModel).showToastLiveData.observe(this) {
            // View-model messages also close the loading dialog, so a failed request does not
            // leave it on screen.
            ToastUtil.showToast(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

    }


    override fun onClick(v: View) {
        // Taps only report enter and exit events to the instrumentation agent.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only `bannerList` is cleared here.
        bannerList.clear()
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment shows, paging starts over: the flags are cleared, the page is set
        // to 1 and page 1 is requested, which replaces the list.
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1//每次界面重新展示时将页数置1
        viewModel.getRmLiveList(
            UserInfoManager.getUserIdtoString(),   // 用户id
            "rm",                                   // 游戏名
            limit.toString(),                                // 每页数量
            "1", "1"
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()

    }

}
