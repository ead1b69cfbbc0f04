/*
 * Shows the voice-room tab: a two-column grid of label-filtered rooms, with a header that holds a
 * horizontal banner strip, a hot party room list and two parallel rows of category tabs (text and
 * skinned images). initView wires the views and adapters, and observeLiveData routes each
 * TabViewModel result into an adapter or a piece of UI state. onResume and pull-to-refresh
 * re-request the lists. Tab taps go from onClick into selectIndicator, which restyles the tabs,
 * requests that label's rooms and stores the label so later refreshes and setSKin reuse it. Room
 * entry goes through the view model's enterroom call and finishes in the enterModelLiveData
 * observer, which reads the shared liveModel field.
 */
package com.calrovel.live.outroom.tab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.search.SearchActivity
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.env.SkinConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

@NBSInstrumented
class TabAudioFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    /**
     * Backs the main grid and starts empty. A tap passes the position and the adapter's current
     * data to clickListItem, which joins the tapped room.
     */
    private val audioAdapter: LiveListAudioAdapter by lazy {
        LiveListAudioAdapter(ArrayList()).apply {
            onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    clickListItem(position, data)
                }
        }
    }
    /**
     * Backs the hot party list inside the header. Only entries whose is_true equals 1 are joined;
     * any other value shows a toast instead.
     */
    private val livePartyRoomAdapter: LivePartyRoomAdapter by lazy {
        LivePartyRoomAdapter(ArrayList()).apply {
            onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    if (data[position].is_true == 1) {
                        clickListItem(position, data)
                    } else {
                        ToastUtils.showToast(activityContext, "暂未开播")
                    }
                }
        }
    }
    /**
     * The label-list observer shows this when a label returns no rooms and hides it when at least
     * one room comes back.
     */
    private lateinit var llEmptyHeader: LinearLayout
    /**
     * Text tabs used when no skin is active. All five are also collected in indicatorList so they
     * can be deselected together.
     */
    private lateinit var ivLabelPopular: TextView
    private lateinit var ivLabelGirlfriend: TextView
    private lateinit var ivLabelBoyfriend: TextView
    private lateinit var ivLabelEmotion: TextView
    private lateinit var ivLabelSing: TextView
    private lateinit var hsParent: HorizontalScrollView

    /**
     * Image counterparts of the text tabs, shown when SkinConfig.isSkin() is true. In onClick each
     * one maps to the same label as its text twin.
     */
    private lateinit var ivLabelPopularSKin: ImageView
    private lateinit var ivLabelGirlfriendSKin: ImageView
    private lateinit var ivLabelBoyfriendSKin: ImageView
    private lateinit var ivLabelEmotionSKin: ImageView
    private lateinit var ivLabelSingSKin: ImageView

    private lateinit var hsParentSKin: HorizontalScrollView
    /**
     * Inflated lazily with no parent. initView adds it as the grid's header before initHeadView
     * looks up its children, so the lateinit header fields are valid only after that call.
     */
    private val headerView: View by lazy {
        mInflater.inflate(R.layout.recyclerview_audio_header, null, false)
    }


    private var isRefresh = false
    private var ONREFRESH = 1
    /**
     * Room chosen in clickRmListItem. The enter-room observer reads it, so it must be assigned
     * before a successful enter result arrives, or the lateinit access throws.
     */
    private lateinit var liveModel: LiveModel

    companion object {
        fun newInstance(): TabAudioFragemnt {
            return TabAudioFragemnt()
        }
    }

    /**
     * Every text tab that selectIndicator resets before it highlights the tapped one.
     */
    private val indicatorList = ArrayList<TextView>()

    //轮播
    private var ivBanner: Banner? = null
    /**
     * Adapter for the horizontal banner strip. It is created in initView and filled by the
     * getBanner observer.
     */
    private var recycleBanner: RecycleBannerAdapter? = null

    /**
     * Assigned in initHeadView from the header view. initView then gives it a horizontal layout
     * manager and the banner adapter.
     */
    private lateinit var rvBanner: RecyclerView


    /**
     * Renders each banner as a rounded image into item_recycle_banner_audio.
     */
    class RecycleBannerAdapter : BaseQuickAdapter<BannerModel, BaseViewHolder>(
        R.layout.item_recycle_banner_audio,
        ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: BannerModel?) {
            // Null-safe calls pass a missing holder or item on to GlideHelper as null instead of
            // throwing here.
            GlideHelper.loadCorner(helper?.getView<ImageView>(R.id.ivBannerItem), item?.img, 12)
        }
    }

    /**
     * Joins the room named by the tapped entry's chat_room_id. Both adapters call this, so pos
     * must be a valid index into datas.
     */
    fun clickListItem(pos: Int, datas: List<VoiceHostModel>) {
        RoomJoinOpt.join(mContext, datas[pos].chat_room_id)
    }

    /**
     * Shows the loading dialog first. With no network it shows a toast, dismisses the dialog and
     * returns. Otherwise it enters the room directly or through the password dialog, and the
     * loading dialog stays up until the enter result, a toast result or a dialog cancel dismisses
     * it.
     */
    private fun clickRmListItem(pos: Int, datas: List<LiveModel>) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(activity)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }

        var position = pos

        // A negative position such as -1 becomes 0, so the first entry is used. Positions past the
        // end are not clamped.
        if (position < 0) {
            position = 0
        }
        // Only the exact string "1" marks a password room. Null or any other value takes the
        // direct-entry branch.
        if (datas[position].room_password != null && datas[position].room_password == "1")//判断房间是否是密码房
        {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            // Back presses and outside touches cannot close it, so it closes only through its
            // listener callbacks.
            deblockingFragmentDialog.isCancelable = false
            deblockingFragmentDialog.setPosition(position, datas[position].avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                // The dialog reports back the position and room id it was given. The id is
                // compared with the entry at that position; a match enters with pwd, and a
                // mismatch shows a toast.
                override fun setCheckoutPass(pos: Int, roomId: String, pwd: String) {
                    liveModel = datas[pos]
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")

                    }
                }

                // Dismisses the loading dialog opened at the start of clickRmListItem.
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            deblockingFragmentDialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[position]
            enterRoom(liveModel.avRoomId)
        }

    }

    /**
     * pwd defaults to empty for open rooms. The result comes back through enterModelLiveData.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    /**
     * Looks up every header child, attaches the party adapter, registers this fragment as the
     * click listener for all ten tabs, rebuilds indicatorList and requests banners.
     */
    private fun initHeadView(view: View) {
        val rvPartyRoom = view.findViewById<RecyclerView>(R.id.rvPartyRoom)
        rvBanner = view.findViewById(R.id.rv_banner)
        llEmptyHeader = view.findViewById(R.id.llEmptyHeader)
        rvPartyRoom.layoutManager = LinearLayoutManager(context)

        rvPartyRoom.adapter = livePartyRoomAdapter

        ivLabelPopular = view.findViewById(R.id.ivLabelPopular)
        ivLabelGirlfriend = view.findViewById(R.id.ivLabelGirlfriend)
        ivLabelBoyfriend = view.findViewById(R.id.ivLabelBoyfriend)
        ivLabelEmotion = view.findViewById(R.id.ivLabelEmotion)
        ivLabelSing = view.findViewById(R.id.ivLabelSing)
        hsParent = view.findViewById(R.id.hs_parent)
        ivLabelPopularSKin = view.findViewById(R.id.ivLabelPopularSkin)
        ivLabelGirlfriendSKin = view.findViewById(R.id.ivLabelGirlfriendSkin)
        ivLabelBoyfriendSKin = view.findViewById(R.id.ivLabelBoyfriendSkin)
        ivLabelEmotionSKin = view.findViewById(R.id.ivLabelEmotionSkin)
        ivLabelSingSKin = view.findViewById(R.id.ivLabelSingSkin)
        hsParentSKin = view.findViewById(R.id.hs_parent_skin)
        // Popular starts selected with white text, so the first state matches the default label 0.
        ivLabelPopular.isSelected = true
        ivLabelPopular.setTextColor(Color.parseColor("#FFFFFF"))
        ivLabelPopular.setOnClickListener(this@TabAudioFragemnt)
        ivLabelGirlfriend.setOnClickListener(this@TabAudioFragemnt)
        ivLabelBoyfriend.setOnClickListener(this@TabAudioFragemnt)
        ivLabelEmotion.setOnClickListener(this@TabAudioFragemnt)
        ivLabelSing.setOnClickListener(this@TabAudioFragemnt)

        ivLabelPopularSKin.setOnClickListener(this@TabAudioFragemnt)
        ivLabelGirlfriendSKin.setOnClickListener(this@TabAudioFragemnt)
        ivLabelBoyfriendSKin.setOnClickListener(this@TabAudioFragemnt)
        ivLabelEmotionSKin.setOnClickListener(this@TabAudioFragemnt)
        ivLabelSingSKin.setOnClickListener(this@TabAudioFragemnt)

        // Cleared first so a repeated call adds no duplicates. Order does not matter, since
        // selectIndicator resets every entry.
        indicatorList.clear()
        indicatorList.add(ivLabelPopular)
        indicatorList.add(ivLabelGirlfriend)
        indicatorList.add(ivLabelBoyfriend)
        indicatorList.add(ivLabelSing)
        indicatorList.add(ivLabelEmotion)
        viewModel.getBanner(UserInfoManager.getUserIdtoString(), 2)
    }

    /**
     * Installs a single item-click handler on the banner adapter. It reads the clicked item from
     * the adapter's current data each time, so later setNewData calls need no re-registration.
     */
    private fun onBannerClick() {
        recycleBanner?.setOnItemClickListener { _, _, i ->
            if (TextUtils.equals(recycleBanner?.data?.get(i)?.flag, "yy_index")) {
                when (recycleBanner?.data?.get(i)?.href) {
                    "my_collect" -> {
                        val intent =
                            Intent(activity, FragmentTransparentActivtiy::class.java).apply {
                                // The FRAGMENTNAME extra tells FragmentTransparentActivtiy which
                                // fragment to host.
                                putExtra(
                                    "FRAGMENTNAME",
                                    "AudioCollectFragment"
                                )
                            }
                        startActivity(intent)
                    }
                    "broadcast" -> {
                        val intent =
                            Intent(activity, BroadCastActivity::class.java)
                        startActivity(intent)
                    }
                    "yy_rank" -> {
                        val intent =
                            Intent(activity, FragmentTransparentActivtiy::class.java).apply {
                                putExtra(
                                    "FRAGMENTNAME",
                                    "AudioRankingListControlFragment"
                                )
                            }
                        startActivity(intent)
                    }
                }
            } else {
                val bannerModel = WebTransportModel()
                bannerModel.url = recycleBanner?.data?.get(i)?.href
                bannerModel.title = recycleBanner?.data?.get(i)?.title
                // Banners with an empty URL are ignored.
                if (bannerModel.url.isNotEmpty()) {
                    val intent = Intent(this.context, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", bannerModel)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 选择指示器
     *
     * @param view 视图
     * @param selectLabel 选择标签
     */
    private fun selectIndicator(view: View, selectLabel: Int) {
        // In skin mode all five image tabs are first reset to their default images, and then only
        // the selected label's image is replaced. The text row becomes INVISIBLE, so it keeps its
        // space in the layout.
        if (SkinConfig.isSkin()) {
            hsParentSKin.visibility = View.VISIBLE
            hsParent.visibility = View.INVISIBLE

            ImgUtil.loadImage(
                mContext,
                SkinConfig.rmDefaultImg,
                ivLabelPopularSKin
            )
            ImgUtil.loadImage(
                mContext,
                SkinConfig.nvyDefaultImg,
                ivLabelGirlfriendSKin
            )
            ImgUtil.loadImage(
                mContext,
                SkinConfig.nanyDefaultImg,
                ivLabelBoyfriendSKin
            )
            ImgUtil.loadImage(
                mContext,
                SkinConfig.dcDefaultImg,
                ivLabelSingSKin
            )
            ImgUtil.loadImage(
                mContext,
                SkinConfig.qgDefaultImg,
                ivLabelEmotionSKin
            )

            // A label outside 0 and 7–10 leaves every image at its default.
            when (selectLabel) {

                7 -> {
                    //女友
                    ImgUtil.loadImage(
                        mContext,
                        SkinConfig.nvySelectedImg,
                        ivLabelGirlfriendSKin
                    )
                }
                8 -> {
                    //男友
                    ImgUtil.loadImage(
                        mContext,
                        SkinConfig.nanySelectedImg,
                        ivLabelBoyfriendSKin
                    )
                }
                9 -> {
                    //情感
                    ImgUtil.loadImage(
                        mContext,
                        SkinConfig.qgSelectedImg,
                        ivLabelEmotionSKin
                    )
                }
                10 -> {
                    //唱歌
                    ImgUtil.loadImage(
                        mContext,
                        SkinConfig.dcSelectedImg,
                        ivLabelSingSKin
                    )
                }
                0 -> {
                    //热门
                    ImgUtil.loadImage(
                        mContext,
                        SkinConfig.rmSelectedImg,
                        ivLabelPopularSKin
                    )
                }
            }
        } else {
            hsParentSKin.visibility = View.INVISIBLE
            hsParent.visibility = View.VISIBLE
            // Restyling runs only when the tapped text tab is not already selected. The room list
            // is still requested below either way. view must be a TextView here.
            if (!view.isSelected) {
                for (textView in indicatorList) {
                    textView.isSelected = false
                    textView.setTextColor(Color.parseColor("#BEBEBE"))
                }
                (view as TextView).setTextColor(Color.parseColor("#FFFFFF"))
                view.isSelected = true
            }
        }
        // Requested on every call, even for a repeated tap. label is stored afterwards, so
        // refreshes, onResume and setSKin use the new value.
        viewModel.getLabelRoomList(selectLabel)
        label = selectLabel

    }

    /**
     * 0 selects the popular tab, matching the tab selected in initHeadView.
     */
    private var label = 0

    /**
     * Reads the fragment's view, so it must run after the view exists. The header is added and
     * initHeadView runs before the banner adapter is created, because rvBanner is assigned inside
     * initHeadView.
     */
    override fun initView(rootView: View) {
        view!!.findViewById<ImageView>(R.id.ivEmptyIcon)
            .setImageResource(R.drawable.default_icon_live_none)
        view!!.findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        // smallSearch defaults to true, so the search button shows unless the preference is saved
        // as false.
        view!!.findViewById<LinearLayout>(R.id.btn_search).visibility =
            if (SpUtil.getSp(SPConstant.Config.spName).getBoolean("smallSearch", true)) View.VISIBLE else View.INVISIBLE

        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            (GridLayoutManager(context, 2)).apply { orientation = RecyclerView.VERTICAL }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = audioAdapter
        audioAdapter.addHeaderView(headerView)
        initHeadView(headerView)

        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                // Re-requests the voice list, the current label's rooms and the banners, then ends
                // the refresh animation at once without waiting for any result.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.getVoiceLiveList()
                    viewModel.getLabelRoomList(label)
                    viewModel.getBanner(UserInfoManager.getUserIdtoString(), 2)
                    refreshLayout.finishRefresh()
                }
            })
        view!!.findViewById<LinearLayout>(R.id.btn_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The enter and exit calls wrap the click handler for instrumentation.
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    val intent =
                        Intent(activity, SearchActivity::class.java)
                    startActivity(intent)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        view!!.findViewById<ImageView>(R.id.imageView2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    val intent =
                        Intent(activity, FragmentTransparentActivtiy::class.java).apply {
                            putExtra(
                                "FRAGMENTNAME",
                                "RankingListControlFragment"
                            )
                        }
                    startActivity(intent)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        // Only pull-to-refresh is enabled, because each request replaces a whole list.
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)

        rvBanner.layoutManager =
            LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
        recycleBanner = RecycleBannerAdapter()
        rvBanner.adapter = recycleBanner
        onBannerClick()
    }

    override fun setViewData(bundle: Bundle?) {
        viewModel.getCollectList()

    }

    override fun observeLiveData() {
        // Null results are ignored. On success hot_party_list replaces the party adapter's data;
        // on failure the server message is shown.
        viewModel.voiceLiveData.observe(this, Observer<CommonParseModel<VoiceModel>> {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    livePartyRoomAdapter.setNewData(it.data.hot_party_list)
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        })
        viewModel.getLabelRoomList.observe(this, Observer<CommonListResult<VoiceHostModel>> {

            // Any non-empty list replaces the grid and hides the empty header. An empty list
            // clears the grid with null and shows the empty header.
            if (it.data.size > 0) {
                audioAdapter.setNewData(it.data)
                llEmptyHeader.visibility = View.GONE
            } else {
                audioAdapter.setNewData(null)
                llEmptyHeader.visibility = View.VISIBLE
            }

        })
        viewModel.enterModelLiveData.observe(this, Observer<CommonParseModel<NewEnterModel>> {
            // Dismisses the loading state from clickRmListItem first, whatever the outcome.
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (HttpFunction.isSuc(it.code.toString())) {
                // A blacklisted user gets a blocking dialog instead of entering. Otherwise isShow
                // is cleared, the host's uid is recorded as browsed, and the viewer screen opens
                // with liveModel and the enter data.
                if (!it.data.isBlacklist) {
                    liveModel.isShow = false

                    SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                    ViewerLiveActivity.startToViewerLive(
                        activity, liveModel, it.data,
                        null
                    )
                } else {
                    CommDialog().CommDialog(
                        activity, "禁止进入", "您已经被该房间列入黑名单了!",
                        true, R.color.main_red, "确认", "", null
                    )
                }
            } else {
                ToastUtil.showToast(context, it.message)
            }

        })
        (viewModel as TabViewModel).showToastLiveData.observe(this, Observer<String> {
            // Besides showing the message, this also ends any pending loading dialog, so error
            // paths in the view model do not leave it stuck.
            ToastUtil.showToast(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
        viewModel.getBanner.observe(this, Observer<CommonListResult<BannerModel>> {

            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    // A successful but empty list keeps the previous banners instead of clearing
                    // them.
                    if (it.data.isNotEmpty()) {
                        recycleBanner!!.setNewData(it.data)
                    }
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }

        })
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_audio_list
    }

    override fun initData(arguments: Bundle?) {

    }

    /**
     * Each text tab and its skin twin map to the same label: popular 0, girlfriend 7, boyfriend 8,
     * emotion 9, sing 10. Any other id does nothing.
     */
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            R.id.ivLabelPopular, R.id.ivLabelPopularSkin -> {
                selectIndicator(view, 0)
            }
            R.id.ivLabelGirlfriend, R.id.ivLabelGirlfriendSkin -> {
                selectIndicator(view, 7)
            }
            R.id.ivLabelBoyfriend, R.id.ivLabelBoyfriendSkin -> {
                selectIndicator(view, 8)
            }
            R.id.ivLabelEmotion, R.id.ivLabelEmotionSkin -> {
                selectIndicator(view, 9)
            }
            R.id.ivLabelSing, R.id.ivLabelSingSkin -> {
                selectIndicator(view, 10)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Re-requests the voice list and the current label's rooms on every resume. Banners are
     * requested only in initHeadView and on pull-to-refresh.
     */
    override fun onResume() {
        super.onResume()
        ivBanner?.startAutoPlay()
        // 刷新列表
        isRefresh = false
        ONREFRESH = 1
        viewModel.getVoiceLiveList()
        viewModel.getLabelRoomList(label)
        // Looked up again through the view, so the view must still exist when onResume runs.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    /**
     * Reapplies the current skin state by running selectIndicator for the stored label with its
     * matching text tab. For example, label 9 passes ivLabelEmotion, and any label outside 7–10
     * falls back to ivLabelPopular. This also re-requests that label's rooms.
     */
    fun setSKin() {
        selectIndicator(
            when (label) {
                7 -> ivLabelGirlfriend
                8 -> ivLabelBoyfriend
                9 -> ivLabelEmotion
                10 -> ivLabelSing
                else -> ivLabelPopular
            }, label
        )
    }
}
