package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.base.weigdt.banner.OnBannerListener
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.living.dialog.ChatHtmlGameDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.dialog.ShareFragmentDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkManager
import com.quararen.living.view.ChatHtmlGameView
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.quararen.living.view.TextBannerView
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.dialog.WebFullFragmentDialog2
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.AnimationFactory

/**
 * Audio live room screen, reached through this route path. It implements the mic, word, card and
 * IM callback interfaces itself, so it passes `this` as the listener to the mic views.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0
    private lateinit var presentView: ViewGroup

    var traceUnit: NBSTraceUnit? = null
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private lateinit var hostInfo: UserInfo
    private lateinit var redPacketBean: RedPacketBaseBean
    private lateinit var kissBean: EnterRoomBean.KissBean
    private lateinit var openChestDialog: OpenChestDialog

    /*
    *房间数据ViewModel
    * */
    @vm
    lateinit var channelVm: ChannelVm
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var wordListAdapter: WordListAdapter
    private lateinit var chatHtmlGameDialog: ChatHtmlGameDialog
    private lateinit var personUserCardDialog: PersonUserCardDialog
    private lateinit var webBottomDialog: WebBottomFragmentDialog2
    private lateinit var webCenterDialog: WebCenterFragmentDialog
    private lateinit var webFullDialog: WebFullFragmentDialog2
    private lateinit var animationFactory: AnimationFactory

    private var enterTime = 0L

    private var countDownTimer2: CountDownTimer? = null

    private var micIndex = 0

    private var retryCount = 0

    private var currentTab = 0

    private var pageIndex = 1

    private val mPkManager by lazy { PkManager() }

    /**
     * Binds every click handler under presentView, so presentView must be assigned first. The
     * handlers read hostInfo, kissBean, redPacketBean and the dialogs only when tapped, so those
     * lateinit fields must be set before the first tap, not before this call.
     */
    private fun initListener() {
        presentView.findViewById<MicView>(R.id.mic_rv).also {
            //心动PK榜
            it.pkRank?.setOnClickListener {
                // The dialog is created once and reused. The isAdded check keeps a second tap from
                // showing a fragment that is already attached.
                if (heartPkRankDialog == null) {
                    heartPkRankDialog = HeartPkRankDialog()
                }
                if (!heartPkRankDialog!!.isAdded) {
                    heartPkRankDialog!!.show(supportFragmentManager)
                }
            }
        }
        //认证中心按钮事件
        presentView.findViewById<ImageView>(R.id.attention_tip_iv).also {
            it.setOnClickListener {
                val userInfo = UserInfoManager.getUserInfo()
                // Only identify_status 1 goes to the examine page. A null user or any other status
                // goes to identity authentication.
                if (userInfo != null && userInfo.identify_status == 1) {
                    PRouter.open(this, "/userCenter/examine")
                } else {
                    PRouter.open(this, "/userCenter/identityAuthentication")
                }
            }
        }

        //公屏
        presentView.findViewById<WordListSelectedView>(R.id.word_selet_view)
            .setOnSeletedListener(object : WordListSelectedView.OnSeletedListener {
                override fun onSelected(curIndex: Int) {

                    // Switching tabs hides the new-message hint, because the list jumps to the
                    // latest message below.
                    findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE

                    currentTab = curIndex

                    // The whole message history is passed with the new tab index, so the filter
                    // covers every message received, not only the ones that arrive after the
                    // switch.
                    wordListAdapter.addFilteredMessages(
                        channelVm.getAllMessages(),
                        currentTab
                    )

                    presentView.findViewById<ChatLineRecyclerView>(R.id.word_list)
                        .scrollToPosition(wordListAdapter.itemCount - 1)

                    // Both the view and the custom layout manager are scrolled to the last item.
                    // The zero offset lines it up with the list edge.
                    layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)

                }
            })

        //送礼(rv状态下)
        presentView.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)
            // Gift targets here are the host, the current mic users and kissBean. The station
            // button below sets only the host.
            giftDialog
                .setGiftTarget(hostInfo, micUserInfos, kissBean)
        }

        //送礼(站内状态下)
        presentView.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)
            giftDialog.setHostInfo(hostInfo)
        }

        //点歌(rv状态下)
        presentView.findViewById<ImageView>(R.id.music_iv).setOnClickListener {
            onViewClick(it)
        }

        //点歌(站内状态下)
        presentView.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener {
            onViewClick(it)
        }

        //点击麦位上的人
        presentView.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)

        //站内麦位点击处理
        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
            .setMicClickListener(this)

        //切换麦位状态-站内
        presentView.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener {
            roomVm.changeMicStatus()
        }

        //切换麦位状态-RV
        presentView.findViewById<ImageView>(R.id.mic_status).setOnClickListener {
            roomVm.changeMicStatus()
        }

        //上麦 麦位上
        presentView.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener {
            goMic()
        }

        //蛋
        presentView.findViewById<ImageView>(R.id.btnEggy).setOnClickListener {
            showEggyDialog()
        }

        presentView.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener {
            ApplyListDialog().show(supportFragmentManager)
            // Opening the apply list clears its notice badge.
            presentView.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }

        //上麦 麦位下
        presentView.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener {
            goStationMic()
        }

        //聊天方式切换
        presentView.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener {
            roomVm.switchChat("")
        }

        //聊天方式切换（站内）
        presentView.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener {
            roomVm.switchChat("")
        }

        //发红包
        presentView.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", redPacketBean).navigation()
        }

        //发红包（站内）
        presentView.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", redPacketBean).navigation()
        }

        //新消息
        presentView.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener {
            presentView.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .scrollToPosition(wordListAdapter.itemCount - 1)

            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }

        //红包信息
        presentView.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener {
            showRedPacketInfo()
        }

        //更多
        presentView.findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }

        //更多_站内
        presentView.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }

        //表情弹窗
        presentView.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener {
            emojiDialog.show(supportFragmentManager)
        }

        //消息
        presentView.findViewById<ImageView>(R.id.msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            // The room message button clears both the notice text and the red dot. The station
            // variant clears only its own notice.
            presentView.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
            //隐藏小红点
            presentView.findViewById<ImageView>(R.id.iv_message_tips).visibility = View.GONE

        }

        //消息
        presentView.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            presentView.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
        }

        //显示房主的个人卡片
        presentView.findViewById<ImageView>(R.id.label_iv).setOnClickListener {
            // The owner's role is set to 2 before the card is shown. houseOwnerInfoLiveData must
            // hold a value by then, because `!!` throws otherwise.
            roomVm.houseOwnerInfoLiveData.value?.setUser_role(2)
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        //点击房主头像显示房主的个人卡片
        presentView.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener {
            roomVm.houseOwnerInfoLiveData.value?.setUser_role(2)
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        //关闭站内
        presentView.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener {
            onBackPressed()
        }

        presentView.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener {
            onBackPressed()
        }

        //成为主播(mic_view)
        presentView.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener {
            ARouter.getInstance()
                .build("/userCenter/becomeAnchorActivity")
                .withString("source", "guard")
                .navigation()
        }


        //Banner
        presentView.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun onBannerClick(data: BannerBean) {
                // Taps that isValidClick rejects do nothing.
                val isClickShow = DoubleClickUtil.isValidClick()
                if (isClickShow) {
                    val webModel = WebTransportModel()
                    webModel.url = data.href
                    webModel.title = data.title
                    // The host uid and room id come from the current session and stay null when
                    // there is none.
                    webModel.agentId = AudioRoomManager.roomSession?.hostUid
                    webModel.room_id = AudioRoomManager.roomSession?.roomId
                    // Banners with an empty href are not opened.
                    if (webModel.url.isNotEmpty()) {
                        openWebPage(webModel)
                    }
                }
            }

        })

        //本日奖励
        presentView.findViewById<FrameLayout>(R.id.flTodayReword).setOnClickListener {
            val webModel = WebTransportModel()
            webModel.url = WebUrlConfig.goddessRewardUrl
            webModel.title = "今日奖励"
            webModel.agentId = AudioRoomManager.roomSession?.hostUid
            webModel.room_id = AudioRoomManager.roomSession?.roomId
            openWebPage(webModel)
        }

        //关注（麦位上）
        presentView.findViewById<TextView>(R.id.follow_btn).setOnClickListener {
            followHost()
        }

        //人气
        presentView.findViewById<ImageButton>(R.id.chat_popularity_tv).setOnClickListener {
            // A new RoomRankDialog is built on every tap and replaces the stored reference. The
            // variants below pass a rank type and tab: 1 for the room list, 2 for the hour list.
            roomRankDialog = RoomRankDialog()
            roomRankDialog?.show(supportFragmentManager)
        }

        presentView.findViewById<LinearLayout>(R.id.rank_ll)
            .setOnClickListener {
                roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 1)

                roomRankDialog?.show(supportFragmentManager)
            }

        //时榜
        presentView.findViewById<TextBannerView>(R.id.hour_rank_tv).setOnClickListener {
            roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 2)

            roomRankDialog?.show(supportFragmentManager)
        }

        presentView.findViewById<FrameLayout>(R.id.guard_star_layout)
            .setOnClickListener {
                // Same dialog, opened on the guard rank type.
                roomRankDialog = RoomRankDialog.newInstance(guardRankType(), 1)

                roomRankDialog?.show(supportFragmentManager)
            }

        //关注(站内状态下)
        presentView.findViewById<TextView>(R.id.station_follow_btn).setOnClickListener {
            followHost()
        }

        //公告
        presentView.findViewById<TextView>(R.id.notice_tv).setOnClickListener {
            // The popup is shown only while a session exists. The session is cast to ChatRoomInfo
            // to read the host note.
            if (AudioRoomManager.roomSession != null) {
                RoomNoticePopupWindow(
                    this,
                    presentView.findViewById<TextView>(R.id.notice_tv),
                    (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note
                )
            }
        }

        //站内公告
        presentView.findViewById<TextView>(R.id.station_notice_tv).setOnClickListener {
            // Reads the note through the same cast, so roomSession must be a ChatRoomInfo here.
            CommonDialogBuild()
                .setTitle("公告")
                .setContent((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
                .setActivity(this)
                .setCancelText("取消")
                .setCancelable(true)
                .setConfirmText("确定").build().show()
        }

        //分享(rv状态下)
        presentView.findViewById<ImageButton>(R.id.share_btn).setOnClickListener {
            val shareFragmentDialog = ShareFragmentDialog()
            shareFragmentDialog.setUserInfo(hostInfo)
            shareFragmentDialog.show(supportFragmentManager)
        }

        //分享(站内状态下)
        presentView.findViewById<ImageView>(R.id.station_share_btn).setOnClickListener {
        }

        //在线人数列表
        presentView.findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener {
            // Request code 102 makes the users list return its result to this activity.
            ARouter.getInstance()
                .build("/liveroomm/roomUsers")
                .withRequestCode(102)
                .navigation(this)
        }

        //在线人数列表(聊天状态下)
        presentView.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout)
            .setOnClickListener {
                // Same users list and request code as the title tap above.
                ARouter.getInstance()
                    .build("/liveroomm/roomUsers")
                    .withRequestCode(102)
                    .navigation(this)
            }

        //切换厅室
        presentView.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener {
            // micIndex 0 asks to divert to 1, and 1 asks to divert to 0, both with the current
            // room id. 2 diverts to the signed-in user's own room. Any other value does nothing.
            // Cases 0 and 1 need a live session, because roomId is forced with `!!`.
            when (micIndex) {
                0 -> {
                    roomVm.diversionRoom(1, AudioRoomManager.roomSession?.roomId!!.toInt())
                }
                1 -> {
                    roomVm.diversionRoom(0, AudioRoomManager.roomSession?.roomId!!.toInt())
                }
                2 -> {
                    roomVm.diversionUserRoom(UserInfoManager.uid.toInt())
                }
            }

        }

        //右箭头
        presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener {
            nextRoom()
        }

        //左箭头
        presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener {
            refreshRoom()
        }


        //游戏直达-盲盒
        presentView.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener {
            // sanGuoMsgFilter picks which game page and id are offered. Both use the same showTip
            // path.
            if (AudioRoomManager.sanGuoMsgFilter()) {
                showTip("gameSanGuo/index.html", WebUrlConfig.threeCountriesGameUrl, 4)
            } else {
                showTip("gameBlindBox/index.html", WebUrlConfig.blindBoxGameUrl, 5)
            }
        }
        //PK
        presentView.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener {
            val webModel = WebTransportModel()
            webModel.url = WebUrlConfig.roomPkUrl

            webModel.title = "pk"
            webModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (webModel.url.isNotEmpty()) {
                openWebPage(webModel)
            }
        }

        presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object : ChatHtmlGameView.OnHtmlGameListener {
                override fun gameSendGift(giftInfo: GiftModel?) {
                    // giftInfo must be non-null. The mysterious flag is read from the
                    // "MysteriousSwitch" preferences under "MysteriousSwitchState" and sent as 1
                    // or 0, with 0 when the flag was never stored.
                    roomVm.sendGift(
                        UserInfoManager.uid,
                        AudioRoomManager.roomSession!!.hostUid,
                        true,
                        giftInfo!!.id,
                        giftInfo.supportNum,
                        giftInfo.is_prop.toString(),
                        if (SpUtil.getSp("MysteriousSwitch").getBoolean(
                                "MysteriousSwitchState",
                                false
                            )
                        ) 1 else 0,
                        giftInfo.supportCamp.toInt()
                    )
                }

                override fun eggyCollection() {
                    // Lazy, reused dialog guarded by isAdded, as with the PK rank dialog.
                    if (eggyCollectionDialog == null) {
                        eggyCollectionDialog = EggyCollectionDialog()
                    }
                    if (!eggyCollectionDialog!!.isAdded) {
                        eggyCollectionDialog!!.show(supportFragmentManager)
                    }
                }

                // Game pages open in the web dialog, not the page used by banners. An empty url is
                // ignored.
                override fun openWebView(url: String?) {
                    val webModel = WebTransportModel()
                    webModel.url = url
                    webModel.title = ""
                    webModel.agentId = AudioRoomManager.roomSession?.hostUid
                    if (webModel.url.isNotEmpty()) {
                        showWebDialog(webModel)
                    }

                }

                override fun pollenExchange() {
                }

                override fun onGameEvent() {
                }

                override fun openBackPack() {

                }
            })

    }
}
