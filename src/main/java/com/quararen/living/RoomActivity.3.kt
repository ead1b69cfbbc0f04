package com.quararen.living

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.RoomFollowPath
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.VoiceGiftShowView
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var startTime = 0L
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var wordListAdapter: WordListAdapter
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var endTime = 0L
    private var containerView: ViewGroup? = null
    private var currentIndex = 0
    private var lastIndex = 0
    private var isFirstLoad = true

    private var followUserId = ""


    private var countDownTimer2: CountDownTimer? = null

    /**
     * The parent is kept in containerView. Inflating with a null root means the cover's own XML
     * layout params are not applied.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        containerView = parent
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    /**
     * Reading this before initViewData has assigned mPresent throws
     * UninitializedPropertyAccessException.
     */
    override val mRoomContentView: ViewGroup
        get() = mPresent


    override fun getRoomSessions(): MutableList<ChatRoomInfo> {
        return RoomListManager.getRoomList()
    }

    override fun getRoleType(): com.hapi.asbroom.RoleType {
        return roleType
    }

    /**
     * Starts as visitor, and getRoleType() returns this field.
     */
    private var roleType: RoleType = RoleType.type_room_visitor

    override fun initViewData() {
        channelVm.setListener(this)

        onImReady()
        // 注册聊天监听
        roomVm.setConversationListener()


        LiveRoomListenerManager.addListener(this)
        ImConnectManager.add(this)
        // Requires a logged-in user; each !! throws if getUserInfo() returns null.
        ImHelper.loginInfo(UserInfoManager.instance.getUserInfo()!!.nickname, "" + UserInfoManager.instance.getUserInfo()?.gender ?: "", UserInfoManager.instance.getUserInfo()!!.avatar, UserInfoManager.instance.getUserInfo()!!.vip_level, InitViewDataCallback())

        try {
            // 解析一条示例消息，成功时输出日志
            val json =
                "{\"userAction\":260,\"msg\":{\"fromUserInfo\":{\"sex\":0,\"state\":0,\"speak\":0,\"status\":0,\"avatar\":\"http:\\/\\/cdn.example\\/202102\\/681d8df2a139ebdbd8cadefb6265ce5b.jpg\",\"type\":0,\"age\":0,\"mike\":0,\"isSelected\":false,\"uid\":1000006,\"level\":44,\"nickname\":\"用户1000006\",\"own_mike\":0},\"chatId\":\"100258\",\"content\":\"6666\"}}"
            if (JsonUtil.fromJson(json, MsgBean::class.java) != null) {
                LogUtils.d("空")
            }
        } catch (e: Exception) {
            LogUtils.d(e)
        }

        //保持屏幕亮起
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The list is initialised from the intent extras before the current position is read from
        // it below.
        RoomListManager.initRoomList(
            intent.getBooleanExtra(
                "isHotListJoin",
                false
            ), intent.getStringExtra("partyRoomType"), intent.getStringExtra("curRoomInfo")
        )

        // followUserId keeps its previous value when the extra is absent.
        intent.getStringExtra("userId")?.also {
            followUserId = it
        }
        currentPositon = RoomListManager.getCurrentPosition()
        val model = AudioRoomManager.followUser
        // Set to an empty string when there is no userId extra.
        model.mMyselfId = intent?.getStringExtra("userId") ?: ""
        // A missing extra falls back to FOLLOW_PATH_NO. A value of any other type makes the cast
        // throw.
        model.followPath = intent?.getSerializableExtra("followPath") as RoomFollowPath?
            ?: RoomFollowPath.FOLLOW_PATH_NO
        model.followName = intent?.getStringExtra("followName") ?: ""
        // mPresent must be assigned before super.initViewData(), because the mRoomContentView
        // getter reads this lateinit field and would throw if it were still unset.
        mPresent = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()

        StatusBarUtil.setLightMode(this, true)
        initMicWaves()
        initWordList()
        initGuardHeaders()
        pkManager.attach(this, mPresent)
        initListener()
        MusicManager.getInstance().addListener(this)
        GiftManager.getInstance().run {
            setGiftAnimView(mPresent.findViewById(R.id.gift_view))

            mPresent.findViewById<Banner>(R.id.banner).displayPosition(0)
        }

        getGiftDialog().setOnDialogDismissListener(object : GiftDialog.OnDialogDismissListener {
            // 礼物面板弹出时，把关注提示移到面板上方
            override fun onShow(height: Int) {
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setState(0)
                val location = IntArray(2)
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).getLocationInWindow(location)
                // Usable height is the screen height minus the navigation bar when it shows. For
                // example, a 2340 screen with a 130 bar gives 2210; with an 800 panel, the panel
                // top is at 1410.
                val realHeight = ScreenUtils.getScreenHeight() -
                        if (BarUtils.isNavBarVisible(this@RoomActivity))
                            BarUtils.getNavBarHeight() else 0
                // The tip only moves when its bottom edge would fall below the panel top. It is
                // then placed above the panel, less the b(77f) margin and its own height.
                if ((location[1] + mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                        .measuredHeight) > realHeight - height
                )
                    mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = (realHeight - height - DensityUtil.b(77f) -
                            mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight).toFloat()
            }

            override fun onDismiss() {
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setState(1)
                // On dismiss, the tip goes back to the y of word_list_layout, whatever position
                // onShow gave it.
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = mPresent.findViewById<RelativeLayout>(R.id.word_list_layout).y
            }
        })
        getGiftDialog().setOnShowLuckAnim(object : GiftDialog.OnShowLuckAnim {
            override fun onShowLuckAnim(
                bean: DiamondsBean,
                gift: GiftItemBean,
                multi: Int,
                otherId: String,
                otherName: String,
                userInfo: UserInfoModel

            ) {
                val model = GiftAnimationModel().voiceMakeGiftAnimationModel(
                    bean.getMutil(),
                    gift,
                    otherId,
                    multi,
                    otherName,
                    userInfo
                )
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(1)
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(1)
                // An animation is queued only when a factory exists and the gift amount is
                // non-zero.
                if (animationFactory != null) {
                    if (model.getGiftAmount() != 0) {
                        animationFactory?.onNewAnimaArrive(model)
                    }
                }
            }

            override fun onOpenChest(bean: OpenChestGiftBean) {
                // The chest dialog appears 4000 ms after opening, and ticks are ignored. This
                // timer is not kept in a field, so the cancels in initRoomSessionView do not stop
                // it.
                object : CountDownTimer(4000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        // No dialog is built when the rewards list is empty, and none is shown
                        // once the activity is finishing.
                        if (bean.getRewards().size > 0) {
                            openChestDialog = OpenChestDialog(bean)
                            if (!openChestDialog!!.isAdded && !this@RoomActivity.isFinishing) {
                                openChestDialog!!.delayShow(supportFragmentManager)
                            }
                        }
                    }
                }.start()
            }
        })
        initGiftShow()

    }


    override fun loadMoreRoomList(page: Int) {
        roomVm.loadMoreRooms(page, RoomListManager.getListType())
    }
    /**
     * super.finish() runs before releaseResources().
     */
    override fun finish() {
        super.finish()
        releaseResources()
    }
    /**
     * Resets the shared layout when switching rooms. Every section is hidden, timers are cancelled
     * and per-room state is cleared, ready for the next session.
     */
    override fun initRoomSessionView(currentRoomSession: RoomSession) {
        mPresent.visibility = View.VISIBLE
        mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.GONE
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.INVISIBLE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()

        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()
        countDownTimer?.cancel()
        countDownTimer2?.cancel()
        RoomListManager.clearCurrentPosition(currentPositon)
        AudioRoomManager.onlineUserIds.clear()
        // The message list is emptied first, so the adapter below receives the empty list.
        channelVm.addMsgList(ArrayList())
        wordListAdapter.setWordList(channelVm.getWordList())
    }

    override fun closeMusic() {
        // roomType 2 uses the station music icon; every other type uses music_iv.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            mPresent.findViewById<ImageView>(R.id.station_music_iv)
                .setVisibility(View.GONE)
        } else {
            mPresent.findViewById<ImageView>(R.id.music_iv)
                .setVisibility(View.GONE)
        }
    }

}
