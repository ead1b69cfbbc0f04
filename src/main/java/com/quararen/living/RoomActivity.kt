/*
 * Runs the audio live-room screen. It inflates one content layout into mPresent, binds every
 * button on it, and keeps the seat views, chat list, gift effects, red packets, PK bar and web or
 * game dialogs in step with the room. Data arrives two ways: LiveData on roomVm and channelVm,
 * observed in observeLiveData, and IM action messages that refreshViewForMsg switches on by action
 * code. Room type 2 uses the station layout, MicForStationView, handleMicMsg and bindRoomInfo;
 * every other type uses MicView, handleMicAction and bindRoomInfo2. Shared state sits partly in
 * fields here and partly in AudioRoomManager's session, mic position, chat mode and role, so
 * initViewData must run first: it assigns mPresent and wires the adapters and listeners that later
 * code reads.
 */
package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.google.gson.Gson
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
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
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.dialog.WebFullFragmentDialog2
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Job
import android.Manifest
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.banner.Banner
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.galmeto.base.dialog.GoddessRewardDialog
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hapi.asbroom.RoomFollowPath
import com.hapi.asbroom.RoomSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.RoomListManager
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.json.JsonUtil
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.music.MusicManager
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.VoiceGiftShowView
import android.text.TextUtils
import android.util.Log
import com.hapi.asbroom.PkType
import com.quararen.base.TipHelper
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.living.dialog.LiveFinishDialog
import com.quararen.living.pk.PkManager
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.TextBannerView
import com.quararen.ut.SpUtil
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.env.SkinConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.numberFormat
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.imuxuan.floatingview.FloatingView
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.quararen.base.been.BaseBean
import com.quararen.base.been.FollowBean
import com.quararen.base.been.im.Msg
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.living.view.ChatHtmlGameView
import kotlin.LazyThreadSafetyMode
import android.graphics.Color
import android.graphics.Paint
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.config.currentRoomId
import com.quararen.base.weigdt.WaveView
import org.libpag.PAGFile
import org.libpag.PAGView
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.been.BannerBean
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.banner.OnBannerListener
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.dialog.ShareFragmentDialog
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.GiftModel
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.im.been.ActionMsgBean
import com.galmeto.base.IgiftView
import java.util.ArrayList
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.living.dialog.InputDialog
import com.quararen.base.been.im.EmojiItemMsg
import android.text.Html
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.living.callback.MicNumberManager
import com.galmeto.base.utils.Utility
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.view.MyMarqueeTextView
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.living.dialog.GoldEggNewDialog
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.hapi.happy_dialog.BaseDialogFragment
import com.quararen.base.been.EnterEffectPagBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.living.dialog.OpenGameDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.pk.PkOvertimeSureDialog
import com.galmeto.base.env.SvgaUrlConfig
import java.io.File
import kotlinx.coroutines.GlobalScope
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.galmeto.base.dialog.BaseWebDialog2
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import com.quararen.living.dialog.OperateMusicDialog
import com.galmeto.base.bean.H5GameBean
import android.text.Spannable
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.living.dialog.MicOperateDialog
import com.galmeto.base.dialog.CommDialog
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.commonbz.ReportDialog
import com.quararen.im.been.C2CMsg
import com.quararen.living.dialog.PasswordDialog
import org.json.JSONObject
import com.quararen.emoji.EmojiDialog
import com.quararen.living.dialog.RechargeDialog
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment

/**
 * 音频房间 Activity
 *
 * Routed audio room screen that receives IM actions and updates mics, gifts, PK, red packets and
 * games.
 *
 * ARouter resolves this screen by the exact path string, so any navigation call must use the same
 * spelling; renaming it breaks those lookups.
 *
 * Audio live room screen, reached through this route path. It implements the mic, word, card and
 * IM callback interfaces itself, so it passes `this` as the listener to the mic views.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    MicClickListener,
    ShowUserCardListener,
    OnMusicIconListener,
    WordClickListener,
    C2CimMsgListener,
    ImConnectListener,
    RoomMsgCallback {

    /**
     * Holds the highest PK rank serial_number applied so far. A ROOM_PK_RANK_CHANGE whose serial
     * is at or below this value is dropped, so only a newer rank reaches mPkManager.updateRank.
     */
    private var enterTime: Long = 0
    /**
     * Counts down to the expiry of the first pending red packet. startRedPacketCountDown replaces
     * it, and it is cancelled when the room view resets, when the room closes and in
     * releaseResources.
     */
    private var redPacketTimer: CountDownTimer? = null
    /**
     * Root of the room layout, inflated in initViewData. Nearly every view lookup in this class
     * goes through it, so any use before initViewData assigns it throws.
     */
    lateinit var mPresent: ViewGroup
    /**
     * Set by handleUserInfo from the joined room's host info or from the hostUser LiveData. The
     * gift and share buttons and the user card read it, so tapping them before room info arrives
     * throws.
     */
    private lateinit var hostInfo: UserInfo
    /**
     * Last red packet summary from redPacketLiveData. It is sent as the "data" parcel when the
     * send-red-packet page opens and stays null until that LiveData first delivers.
     */
    private var redPacketBean: RedPacketBaseBean? = null
    /**
     * Taken from the enter-room answer and passed to the gift sheet with the host and the seat
     * list; the gift buttons and refreshGiftDialog need it to be set first.
     */
    private lateinit var kissBean: EnterRoomBean.KissBean
    /**
     * Only read in handleChatMsg, where a null value adds 0 to the online count.
     */
    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    /**
     * Used to follow a station host and to reload the signed-in user's info before the attestation
     * tip is decided.
     */
    @vm
    lateinit var userVm: UserVm
    /**
     * Built anew for each chest result, once the 4 s timer in onOpenChest ends and the chest has
     * rewards.
     */
    private var openChestDialog: OpenChestDialog? = null

    /**
     * Holds the chat message cache (getItems) that the word list adapter mirrors, sends locally
     * built action messages and reports the network delay shown in delay_tv.
     */
    @vm
    lateinit var channelVm: ChannelVm

    /**
     * Source of most LiveData observed in observeLiveData and target of every seat, follow, PK,
     * report and refresh request made from this screen.
     */
    @vm
    lateinit var roomVm: RoomVm
    /**
     * Set when a web page asks to open a game. THREE_COUNTRIES messages are forwarded to it while
     * it shows, and COIN_BATTLE_START is skipped while it shows.
     */
    private var chatHtmlGameDialog: ChatHtmlGameDialog? = null
    /**
     * Replaced each time a rank entry is tapped, so each tap shows a new dialog with its own rank
     * type and tab.
     */
    private var roomRankDialog: RoomRankDialog? = null
    /**
     * Created on the first tap of the PK rank and reused; it is shown only when it is not already
     * added.
     */
    private var heartPkRankDialog: HeartPkRankDialog? = null
    /**
     * Declared but not assigned in this class.
     */
    private var pkSettingDialog: PkSettingDialog? = null
    /**
     * Created once by either the game view callback or showEggyDialog and reused by both; shown
     * only when not already added.
     */
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    /**
     * Created once by showWebDialog and reused for every bottom web page; a new model is applied
     * only when the sheet is not already added.
     */
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    /**
     * Created once by showWebCenterDialog and reused in the same way as the bottom sheet.
     */
    private var webCenterDialog: WebCenterFragmentDialog? = null
    /**
     * Created once by openWebPage; banner, reward and PK entries all share this one full-screen
     * dialog.
     */
    private var webFullDialog: WebFullFragmentDialog2? = null
    /**
     * Queues big gift animations over the two VoiceGiftShowView slots. Built at the end of
     * initGiftShow and set to null in releaseResources, so callers check it for null before use.
     */
    private var animationFactory: AnimationFactory? = null
    /**
     * Snapshot of the MicView seat list taken by refreshGiftDialog. The gift buttons pass it to
     * the sheet, so a gift tap before the first seat list arrives throws.
     */
    private lateinit var micUserInfos: List<UserInfo>
    /**
     * Job of the live-time ticker started by startRoomTimer. It is cancelled before each restart
     * and in cancelPendingTasks.
     */
    private var coroutineJob: Job? = null
    private var lastTime: Long = 0
    /**
     * Hides the message tip dot 5 s after a private message arrives; each new message cancels and
     * restarts it, so the dot hides 5 s after the last one.
     */
    private var messageTipTimer: CountDownTimer? = null
    /**
     * Countdown owned by updatePkState. Each update cancels the previous one first, so only one PK
     * timer changes the bar at a time.
     */
    private var pkCountDownTimer: CountDownTimer? = null
    private var secondPresent: ViewGroup? = null
    private var coroutineJob2: Job? = null
    private var currentIndex: Int = 0
    private var isFirst: Boolean = false
    private var progress: Int = 0
    private var total: Int = 0
    private var position: Int = 0
    private var canShow: Boolean = true
    /**
     * Pending red packets. The countdown always times index 0 and removes from the front, while
     * redPacketLiveData replaces the whole list and RED_PACKET_MSG appends to its end.
     */
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    /**
     * One gift sheet for the whole activity, created on first use. Its listeners are set in
     * initViewData and cleared in releaseGift.
     */
    private val giftDialog: GiftDialog by lazy { GiftDialog() }
    private var page: Int = 1
    private var content: String = ""
    private var isFirstLoad: Boolean = true

    /**
     * Seat button of the normal layout. Mic position 0 takes the up-mic path, which depends on
     * chat mode: mode 0, and non-visitors in mode 1, check MicView.isFull(); a visitor in mode 1
     * is only offered an application. Any other mic position asks to confirm leaving, then calls
     * switchMic with position 0. Chat modes other than 0 and 1 do nothing for a user off a seat.
     */
    private fun goMic() {
        if (AudioRoomManager.getMicPosition() == 0) {
            when (AudioRoomManager.getChatMode()) {
                0 -> //普通模式
                {
                    // When isFull() returns true, switchMic is called at once with seat -1; when
                    // it returns false the user must confirm first, and the confirm sends
                    // applyForMic rather than a seat change.
                    if (mPresent.findViewById<MicView>(R.id.mic_rv).isFull()) {
                        roomVm.switchMic(this@RoomActivity, -1, false)
                    } else {
                        CommonDialogBuild().setTitle("申请上麦")
                            .setContent("当前麦位已满，确定申请上麦？")
                            .setContext(this@RoomActivity)
                            .setCancelText("取消")
                            .setConfirmText("申请上麦")
                            .setListener(object : CommonDialogListener() {
                                override fun onConfirm() {
                                    roomVm.applyForMic()
                                }
                            })
                            .build().show()
                    }
                }
                // Mode 1 splits by role: visitors may only apply, everyone else gets the same
                // isFull check as mode 0.
                1 ->
                {
                    // A visitor in mode 1 gets the application dialog whatever the seat state, so
                    // isFull is not consulted for them.
                    if (AudioRoomManager.getRoleType() == RoleType.type_room_visitor) {
                        CommonDialogBuild()
                            .setTitle("申请上麦")
                            .setContext(this@RoomActivity)
                            .setContent("当前房间仅邀请上麦，是否申请上麦？")
                            .setCancelText("取消")
                            .setConfirmText("申请上麦")
                            .setListener(object : CommonDialogListener() {
                                override fun onConfirm() {
                                    roomVm.applyForMic()
                                }
                            })
                            .build()
                            .show()
                    } else {
                        // Same check and outcomes as the mode 0 branch, for members other than
                        // visitors.
                        if (mPresent.findViewById<MicView>(R.id.mic_rv).isFull()) {
                            roomVm.switchMic(this@RoomActivity, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContent("当前麦位已满，确定申请上麦？")
                                .setContext(this@RoomActivity)
                                .setCancelText("取消")
                                .setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyForMic()
                                    }
                                })
                                .build().show()
                        }
                    }
                }
                else -> {
                }
            }
        } else {
            //下麦提示
            CommonDialogBuild().setTitle("下麦确认")
                .setContent("是否下麦")
                .setContext(this@RoomActivity)
                .setCancelText("取消")
                .setConfirmText("确定")
                .setListener(object : CommonDialogListener() {
                    override fun onConfirm() {
                        // Seat 0 with false is the same leave request goStationMic sends when the
                        // user confirms stepping down.
                        roomVm.switchMic(
                            this@RoomActivity,
                            0,
                            false
                        )
                    }
                })
                .build()
                .show()
        }
    }

    /**
     * Seat button of the station layout. The host opens the application list and hides its notice.
     * Others off a seat branch on the chat mode set by updateChatMode: 0 checks the general seats,
     * 2 the noble seats, 3 the guard seats, and 4 opens the privilege dialog with argument 1. A
     * seated user is asked to confirm leaving. Other modes do nothing.
     */
    private fun goStationMic() {

        if (AudioRoomManager.isRoomHost()) {
            ApplyListDialog().show(supportFragmentManager)
            // Opening the list clears the pending notice; updateApplyNotice shows it again on the
            // next APPLY_MIC.
            mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility = View.GONE
        } else {
            if (AudioRoomManager.getMicPosition() == 0) {
                //当前用户不在麦位
                when (AudioRoomManager.getChatMode()) {
                    0 -> {
                        //普通模式
                        if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).isFull()) {
                            roomVm.switchMic(this@RoomActivity, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this@RoomActivity)
                                .setContent("当前麦位已满，确定申请上麦？")
                                .setCancelText("取消")
                                .setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyForMic()
                                    }
                                })
                                .build().show()
                        }
                    }
                    2 ->
                        //贵族模式
                        if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).isNobleFull()) {
                            roomVm.switchMic(this@RoomActivity, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this@RoomActivity)
                                .setContent("当前贵族麦位已满，确定申请上麦？")
                                .setCancelText("取消")
                                .setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyForMic()
                                    }
                                })
                                .build().show()
                        }
                    3 ->
                        //守护模式
                        if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).isGuardFull()) {
                            roomVm.switchMic(this@RoomActivity, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this@RoomActivity)
                                .setContent("当前守护麦位已满，确定申请上麦？")
                                .setCancelText("取消")
                                .setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyForMic()
                                    }
                                })
                                .build().show()
                        }
                    // updateChatMode picks mode 4 for users who are neither guard nor manager and
                    // lack noble status, so they land on the privilege dialog instead of any seat
                    // request.
                    4 ->
                        PrivilegeDialog(1).show(supportFragmentManager)
                    else -> {
                    }
                }
            } else {
                //当前用户在麦位
                CommonDialogBuild().setTitle("下麦确认")
                    .setContent("是否下麦")
                    .setContext(this@RoomActivity)
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setListener(object : CommonDialogListener() {
                        override fun onConfirm() {
                            roomVm.switchMic(
                                this@RoomActivity,
                                0,
                                false
                            )
                        }
                    })
                    .build()
                    .show()
            }
        }
    }

    /**
     * Re-reads AudioRoomManager on each call, so it runs after any change to mic position, chat
     * mode, role or mic enable state. It only sets icons and visibility, so repeated calls give
     * the same result for the same state.
     */
    private fun updateMicButtons() {
        // 电台房间只刷新电台麦位按钮，其他房间刷新麦位按钮、麦克风状态和表情按钮
        val roomSession =
            AudioRoomManager.getRoomSession()
        // Station rooms are tested first, so none of the normal-layout buttons change there.
        if (roomSession != null && roomSession.getRoomType() == 2) {
            // The station seat button shows when the station view holds at least one seat or the
            // user is the host. The host's icon is left as bindRoomInfo set it.
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setVisibility(if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size > 0 || AudioRoomManager.isRoomHost()) View.VISIBLE else View.GONE)
            if (!AudioRoomManager.isRoomHost()) {
                // A non-zero mic position is treated as seated, so the button offers stepping
                // down; position 0 offers stepping up.
                if (AudioRoomManager.getMicPosition() != 0) {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else if (AudioRoomManager.getMicPosition() == 0 && !AudioRoomManager.isRoomHost()) {
            // Off a seat, the mic toggle and emoji buttons are hidden because they act on a seat
            // the user does not hold.
            mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            // Mode 1 visitors see the waiting icon, since they can only apply; chat modes other
            // than 0 and 1 leave the icon as it was.
            when (AudioRoomManager.getChatMode()) {
                0 -> mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_up)
                1 -> if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                    mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_up)
                } else {
                    mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_wait)
                }
            }
        } else {
            // Seated users and the host get the step-down icon and the mic and emoji buttons; the
            // mic icon follows isMicEnable.
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_down)
            mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.VISIBLE
            mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE
            if (AudioRoomManager.isMicEnable()) {
                mPresent.findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_open_mic)
            } else {
                mPresent.findViewById<ImageView>(R.id.mic_status).setImageResource(R.drawable.chatting_close_mic)
            }
        }
    }

    /**
     * Called on APPLY_MIC. In a station room the host sees station_apply_notice and a manager sees
     * station_setting_notice; other members see nothing. In every other room apply_notice is shown
     * regardless of role.
     */
    private fun updateApplyNotice() {
        val roomSession =
            AudioRoomManager.getRoomSession()
        if (roomSession != null && roomSession.getRoomType() == 2) {
            if (AudioRoomManager.isRoomHost()) {
                mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility = View.VISIBLE
            } else if (AudioRoomManager.isRoomManager()) {
                // This notice's visibility is also read by showChattingMoreOperateDialog as the
                // first argument of the more-operations dialog.
                mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility = View.VISIBLE
            }
        } else {
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
        }
    }

    /**
     * Re-reads the seat list from MicView into micUserInfos and, only while the gift sheet is
     * visible, pushes the host, the seats and kissBean into it. Seat handlers call it after every
     * change, so an open sheet offers the current receivers.
     */
    private fun refreshGiftDialog() {
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).getMicList()
        if (giftDialog.isVisible()) {
            giftDialog.setData(
                hostInfo,
                micUserInfos,
                kissBean
            )
        }
    }

    /**
     * Layout manager of the word list, kept so that jumps to the end can use
     * scrollToPositionWithOffset with offset 0.
     */
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private lateinit var wordListAdapter: WordListAdapter
    private var lastClickTime = 0L
    /**
     * Not read or written elsewhere in this class.
     */
    private var selectedIndex = 0
    /**
     * Unread messages counted while the list is away from its end. The badge prints it, capped at
     * 99+, and it resets when the list reaches the end.
     */
    private var newMsgCount = 0
    private var roomState = 0
    /**
     * Tab chosen in the word list selector. The adapter's filter calls take it, so only that tab's
     * messages are shown.
     */
    private var pageIndex = 1
    private var pendingMessage = ""

    /**
     * Runs after every message added to the chat. If isWordListAtBottom reports the end, the badge
     * is hidden, the count reset and the list jumps to the last item; otherwise the count grows
     * and the badge shows. Example: 98 unread plus one gives 99, which prints as 99+条新消息. The
     * adapter is re-filtered by pageIndex in both cases.
     */
    private fun refreshNewMsgTip() {
        if (isWordListAtBottom()) {
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            newMsgCount = 0
            wordListAdapter.filterMessages(pageIndex)
            // The list is moved twice, first through the RecyclerView and then through the layout
            // manager with offset 0, to land on the last item.
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        } else {
            newMsgCount++
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.new_msg_tv).text =
                if (newMsgCount >= 99) "99+条新消息" else "${newMsgCount}条新消息"
            wordListAdapter.filterMessages(pageIndex)
        }
    }

    /**
     * Requests RECORD_AUDIO each time room info arrives. A denial only shows a toast; nothing is
     * retried, and a grant needs no further step here.
     */
    private fun requestMicPermission(){
        val permission = listOf(
            Manifest.permission.RECORD_AUDIO
        )
        // PermissionHelper receives an iterator over the single-item list, not the list itself.
        PermissionHelper(this)
            .request(permission.listIterator(),object : PermissionCallback {
                override fun onDenied(deniedPermission: String?, tips: String?) {
                    Toast.makeText(this@RoomActivity,"麦克风权限申请失败，您将无法使用麦克风", Toast.LENGTH_SHORT).show()
                }

                override fun onGranted() {
                }
            })
    }

    /**
     * Shows a new MusicDialog on every call.
     */
    private fun showMusicDialog() {
        val musicDialog = MusicDialog()
        musicDialog.show(supportFragmentManager)
    }

    /**
     * Hides the popularity, share, charm, gift, diversion, banner, daily task and first charge
     * entries, and strips seat extras from MicView. Only bindRoomInfo2 calls it, and only when
     * sanGuoMsgFilter is true.
     */
    private fun hideLiveControls() {
        mPresent.findViewById<ImageButton>(R.id.chat_popularity_tv).visibility = View.GONE
        mPresent.findViewById<ImageButton>(R.id.share_btn).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).visibility = View.GONE
        // MicView decides which seat decorations hideSeatExtras removes.
        mPresent.findViewById<MicView>(R.id.mic_rv).hideSeatExtras()
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).visibility = View.GONE
        //隐藏分流
        mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail).visibility = View.GONE
        //隐藏麦位分流按钮
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).visibility = View.GONE

        // 隐藏直播间的 Banner
        mPresent.findViewById<Banner>(R.id.banner).visibility = View.INVISIBLE
        mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
    }

    /**
     * Job of the heartbeat loop; cancelled on restart and in cancelPendingTasks.
     */
    private var heartbeatJob: Job? = null

    /**
     * Cancels any earlier loop, then sends a heartbeat and waits 10 s, up to Int.MAX_VALUE times.
     * The first heartbeat goes out at once. The loop runs in lifecycleScope, so it also ends when
     * the activity is destroyed.
     */
    private fun startHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                roomVm.sendHeartbeat() // 每 10 秒发心跳
                delay(10_000)
            }
        }
    }

    /**
     * Waits 1 s, then shows the attestation tip and slides it along x from minus its own measured
     * width to 5 dp over 1 s with an overshoot. Example: a 120 px wide tip starts at -120 px and
     * settles at +5 dp. The wait runs before measuredWidth is read.
     */
    private fun showAttestationTip() {
        lifecycleScope.launch {
            delay(1 * 1000)
            withContext(Dispatchers.Main) {
                val x = mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                x.visibility = View.VISIBLE
                val animation = TranslateAnimation(
                    (-mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredWidth).toFloat(),
                    DensityUtil.dp2px(5f).toFloat(), 0f, 0f
                )
                animation.duration = 1 * 1000
                animation.setInterpolator(
                    this@RoomActivity,
                    android.R.anim.overshoot_interpolator
                )
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).startAnimation(animation)
            }
        }
    }

    /**
     * 底部功能popu
     */
    private fun showChattingMoreOperateDialog() {
        // Only non-station rooms get the more-operations dialog; in room type 2 both more buttons
        // do nothing.
        if (AudioRoomManager.getRoomSession()?.roomType != 2) {
            ChattingMoreOperateNewDialog(
                mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility == View.VISIBLE,
                ChattingMoreOperateListener(this@RoomActivity)
            )
                .show(supportFragmentManager)
        }
    }

    /**
     * Shows the raider award dialog unless it is already added, so repeated calls do not stack it.
     */
    private fun showRoleDialog() {
        if (!raiderAwardDialogFragment.isAdded) {
            raiderAwardDialogFragment.show(supportFragmentManager)
        }
    }

    /**
     * Shows the recharge sheet at most once per day. It does nothing while the sheet is showing,
     * for users whose is_gift_pack() is false, or when the stored time is today. The time is saved
     * after showing, so a second call the same day stops at the isToday check. The user info is
     * forced with !!, so a null user throws.
     */
    private fun showRechargeDialogIfNeeded() {
        if (rechargeDialog.dialog == null || rechargeDialog.dialog?.isShowing==false) {
            val info: UserInfo = UserInfoManager.getUserInfo()!!
            if (!info.is_gift_pack()) {
                return
            }
            if (TimeUtil.isToday(Date(DataConfig.getShowRoomRechargeActivityMills()))) {
                return
            }
            rechargeDialog.show(supportFragmentManager)
            DataConfig.setShowRoomRechargeActivityMills(
                System.currentTimeMillis())
        }
    }

    /**
     * Shows a new goddess reward dialog each call.
     */
    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(supportFragmentManager)
    }

    /**
     * Restarts the live-time ticker with now as the entry instant. The instant is wrapped in
     * Ref.LongRef and passed to runRoomTimer, which adds elapsed whole seconds to countdownSeconds
     * each tick. Each roomInfo delivery calls it, so entering again resets the base.
     */
    private fun startRoomTimer() {
        coroutineJob?.cancel()
        val enterTime = Ref.LongRef()
        enterTime.element = System.currentTimeMillis()

        coroutineJob = lifecycleScope.launch {
            runRoomTimer(this@RoomActivity, enterTime)
        }

    }

    /**
     * Asks the server for the remaining PK time and starts the MicView countdown with it, scaled
     * from seconds to milliseconds: 90 becomes 90000. The callback is built with this activity's
     * lifecycle.
     */
    private fun syncPkTime() {
        roomVm.getPkSyncTime(LifeCircleCallBack<PkSyncTimeBean>(this@RoomActivity.lifecycle) {
            mPresent.findViewById<MicView>(R.id.mic_rv).startPkCountdown(it.pk_time_rest * 1000)
        })
    }

    /**
     * Not read elsewhere in this class.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Parent handed to getCoverLayout; showLoading toggles its visibility. It stays null until
     * getCoverLayout runs, and showLoading does nothing while it is null.
     */
    private var containerView: ViewGroup? = null
    private var lastIndex = 0

    /**
     * Stores the parent for showLoading and returns a new loading view inflated without a parent;
     * the caller attaches it.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        containerView = parent
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    /**
     * Always returns mPresent; the setter body is empty, so assignments have no effect.
     */
    override var mRoomContentView: ViewGroup
        get() = mPresent
        set(value) {
        }

    /**
     * Reads the shared room list from RoomListManager on every access; assignments have no effect.
     */
    override var roomSessions: MutableList<ChatRoomInfo>
        get() = RoomListManager.getRoomList()
        set(value) {
        }

    /**
     * Setup entry point, and the order matters. IM and listener registration come first, then
     * RoomListManager and the follow model from the intent, then mPresent is inflated. Only after
     * that are the wave views, word list, guard headers, PK manager and click listeners wired,
     * since each reads mPresent. Gift sheet callbacks and the two gift show slots are set last.
     */
    override fun initViewData() {
        channelVm.setListener(this)

        // Calls the override below, which only defers to the base class.
        onImReady()
        // 注册聊天监听
        roomVm.setConversationListener()

        LiveRoomListenerManager.addListener(this)
        ImConnectManager.add(this)
        // Passes the signed-in user's nickname, gender, avatar and vip level; every !! here throws
        // if no user info is loaded. IgnoredImCallback receives the result.
        ImHelper.loginInfo(UserInfoManager.instance.getUserInfo()!!.nickname, "" + UserInfoManager.instance.getUserInfo()?.gender ?: "", UserInfoManager.instance.getUserInfo()!!.avatar, UserInfoManager.instance.getUserInfo()!!.vip_level, IgnoredImCallback())

        // A parse failure is caught and logged, so a bad string cannot stop the rest of setup.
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

        // Builds the swipe list from the launching intent: the hot-list flag (default false), the
        // party room type and the current room info string.
        RoomListManager.initRoomList(
            intent.getBooleanExtra(
                "isHotListJoin",
                false
            ), intent.getStringExtra("partyRoomType"), intent.getStringExtra("curRoomInfo")
        )

        // A userId extra marks a user being followed into the room; updateHostInfo and
        // updateMicList each consume followUserId and then clear it.
        intent.getStringExtra("userId")?.also {
            followUserId = it
        }
        // The pager position comes from the list RoomListManager just built.
        currentPositon = RoomListManager.getCurrentPosition()
        val model = AudioRoomManager.followUser
        model.mMyselfId = intent?.getStringExtra("userId") ?: ""
        // A missing followPath extra falls back to FOLLOW_PATH_NO.
        model.followPath = intent?.getSerializableExtra("followPath") as RoomFollowPath?
            ?: RoomFollowPath.FOLLOW_PATH_NO
        model.followName = intent?.getStringExtra("followName") ?: ""
        // mPresent is assigned here, before super.initViewData() and before every init helper
        // below, all of which read it; mRoomContentView returns this same view.
        mPresent = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()

        StatusBarUtil.setLightMode(this, true)
        initMicWaves()
        initWordList()
        initGuardHeaders()
        // Binds the PK manager to this activity and the fresh layout, before any PK LiveData can
        // reach it.
        mPkManager.attach(this, mPresent)
        initListener()
        MusicManager.getInstance().addListener(this)
        // GiftManager draws gift flights into gift_view; the banner is moved to position 0 in the
        // same block.
        GiftManager.getInstance().run {
            setGiftAnimView(mPresent.findViewById(R.id.gift_view))

            mPresent.findViewById<Banner>(R.id.banner).displayPosition(0)
        }

        giftDialog.setOnDialogDismissListener(object : GiftDialog.OnDialogDismissListener {
            // 礼物面板弹出时，把关注提示移到面板上方
            override fun onShow(height: Int) {
                // The GiftAnimView state is 0 while the sheet is open and 1 after it closes.
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setState(0)
                val location = IntArray(2)
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).getLocationInWindow(location)
                // Example: a 2000 px screen with a visible 100 px nav bar gives realHeight 1900;
                // an 800 px sheet leaves 1100 px. A tip whose bottom lies at 1200 px overlaps, so
                // it is moved to 1100 minus 77 dp minus its own height.
                val realHeight = ScreenUtils.getScreenHeight() -
                        if (BarUtils.isNavBarVisible(this@RoomActivity))
                            BarUtils.getNavBarHeight() else 0
                if ((location[1] + mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                        .measuredHeight) > realHeight - height
                )
                    mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = (realHeight - height - DensityUtil.dp2px(77f) -
                            mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight).toFloat()
            }

            override fun onDismiss() {
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setState(1)
                // On dismiss the tip goes back to the word list layout's y, not to wherever it was
                // before the sheet opened.
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = mPresent.findViewById<RelativeLayout>(R.id.word_list_layout).y
            }
        })
        // Builds an animation model from the lucky result's multiplier and queues it on the two
        // gift show slots. Both slots are set to type 1 first; the slot listeners in initGiftShow
        // look for type 1 before showing a tip. A gift amount of 0, or no animationFactory yet,
        // queues nothing.
        giftDialog.setOnShowLuckAnim(object : GiftDialog.OnShowLuckAnim {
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
                if (animationFactory != null) {
                    if (model.getGiftAmount() != 0) {
                        animationFactory?.onNewAnimaArrive(model)
                    }
                }
            }

            // Waits 4 s with a CountDownTimer whose ticks do nothing, then shows the chest
            // rewards. An empty reward list shows nothing, as does a finishing activity.
            override fun onOpenChest(bean: OpenChestGiftBean) {
                object : CountDownTimer(4000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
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
        giftDialog.setOnGiftListener(object : GiftDialog.OnGiftListener {
            // the sheet's gift goes through the room's own one-to-many gift action
            override fun onGiftSent(gift: GiftItemBean, num: Int, receivers: List<UserInfo>, bean: DiamondsBean) {
                // a chest's line names each reward it gave (giftName, giftNum) beside the chest (name);
                // the answer counts the rewards of all the receivers' chests together
                val rewards = bean.chest?.rewards.orEmpty()
                // Without chest rewards one local message carries the picked count; with rewards
                // there is one message per reward. Example: a reward count of 6 over 3 receivers
                // gives 2 each, and 7 over 3 also gives 2, by integer division.
                if (rewards.isEmpty()) send(gift, num.toString(), receivers)
                rewards.forEach { send(gift, (it.num / receivers.size).toString(), receivers, it.name) }
            }

            // The built message goes straight into refreshViewForMsg, so it takes the same
            // GIFT_MANY_PEOPLE path as a received one. The gift is cloned through a Gson round
            // trip, so changing giftNum and giftName leaves the sheet's item as it was.
            private fun send(gift: GiftItemBean, num: String, receivers: List<UserInfo>, reward: String? = null) {
                refreshViewForMsg(ManyPGiftMsg().apply {
                    userAction = MsgType.GIFT_MANY_PEOPLE.value
                    msg = Msg().apply {
                        chatId = AudioRoomManager.roomSession?.roomId
                        // The session is cast to ChatRoomInfo; the sender is the user's own info
                        // in that session.
                        fromUserInfo = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                        toUsers = receivers
                        giftBean = Gson().run { fromJson(toJson(gift), GiftItemBean::class.java) }.apply {
                            giftNum = num
                            if (reward != null) giftName = reward
                        }
                    }
                })
            }
        })
        // Runs last in setup, so animationFactory exists before any gift message can arrive from
        // the sheet.
        initGiftShow()

    }

    /**
     * Called with the next page; RoomListManager's list type tells roomVm which list to extend.
     */
    override fun loadMoreRoomList(page: Int) {
        roomVm.loadMoreRooms(page, RoomListManager.getListType())
    }
    /**
     * releaseResources runs after super.finish(), so every exit through finish(), including a kick
     * or a closed room, stops timers and drops listeners.
     */
    override fun finish() {
        super.finish()
        releaseResources()
    }
    /**
     * Resets the shared layout before a new room's data arrives: every room-type area is hidden,
     * the tip animation and timers stop, the current position is cleared in RoomListManager,
     * online ids are emptied and the chat is cleared. The bind methods show the right areas again
     * when room info comes in.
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
        // INVISIBLE keeps the red packet slot's space while it is hidden.
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.INVISIBLE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()

        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()
        redPacketTimer?.cancel()
        messageTipTimer?.cancel()
        RoomListManager.clearCurrentPosition(currentPositon)
        AudioRoomManager.onlineUserIds.clear()
        // An empty list goes to channelVm, then the adapter is reloaded from channelVm.getItems(),
        // so both start the room from the same contents.
        channelVm.addMsgList(ArrayList())
        wordListAdapter.replaceMessages(channelVm.getItems())
    }

    /**
     * Hides the music icon of the current layout; playback itself is not touched here.
     */
    override fun closeMusic() {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            mPresent.findViewById<ImageView>(R.id.station_music_iv)
                .setVisibility(View.GONE)
        } else {
            mPresent.findViewById<ImageView>(R.id.music_iv)
                .setVisibility(View.GONE)
        }
    }

    /**
     * True when the enter-room answer has module_hide 1. It hides the reward, blind box and eggy
     * entries and limits floating lines: showGiftFloat keeps only grab_type 1, and the milk tea,
     * goddess, fairy and chest notices are skipped.
     */
    private var active = false

    /**
     * Registers each observer once with this activity as owner. The two push listeners are
     * assigned on the PushUserManage object, replacing whatever listener was there before.
     */
    override fun observeLiveData() {

        PushUserManage.pushListener = object : PushListener {
            override fun push(data: PushUserBean) {
                showPushUser(
                    data.uid,
                    data.nickname,
                    data.age,
                    data.demand,
                    data.auid,
                    data.relationship
                )
            }
        }

        PushUserManage.pushUserListener = object : PushUserListener {
            override fun push(data: PushAnchorUserBean) {
                showVoiceInviteUserDialog(
                    data.auid,
                    data.nickname,
                    data.avatar,
                    data.message,
                    data.uid,
                )
            }
        }

        // Any new private message shows the message notice of the current layout. If the MsgSwitch
        // preference is on, TipHelper.remind runs and a red dot shows for 5 s; the timer is
        // restarted per message.
        roomVm.newMessageLiveData.observe(this) {

            val ownNotice =
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    mPresent.findViewById<TextView>(R.id.station_msg_notice)
                } else {
                    mPresent.findViewById<TextView>(R.id.msg_notice)
                }
            ownNotice.visibility = View.VISIBLE

            if (SpUtil.getInstance("MsgSwitch").getBoolean("MsgSwitchState", false)) {
                TipHelper.remind(this, 500L)
                messageTipTimer?.cancel()
                val ivTips = mPresent.findViewById<ImageView>(R.id.iv_message_tips)
                ivTips.visibility = View.VISIBLE
                messageTipTimer = object : CountDownTimer(5000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        val ivTips = mPresent.findViewById<ImageView>(R.id.iv_message_tips)
                        ivTips.visibility = View.GONE
                    }
                }
                messageTipTimer?.start()
            }
        }

        // Main path after joining. The background is chosen first, then more rooms are fetched if
        // the list holds only this one. Host info, the room view, the live-time ticker, the red
        // packet dialog and the mic permission request follow, and roomVm is told the info was
        // handled.
        roomVm.roomInfo.observe(this) {
            if (AudioRoomManager.sanGuoMsgFilter()) {
                mPresent.findViewById<FrameLayout>(R.id.root_view)
                    .background = getDrawable(R.drawable.room_default_bg6)
            } else if (SkinConfig.isSkin) {
                // Picks a random index in 0 until roomBg.size for the background.
                ImgUtil.loadImage(
                    this,
                    SkinConfig.roomBg[(0 until SkinConfig.roomBg.size).random()],
                    mPresent.findViewById(R.id.iv_background)
                )
            }

            // With a single-room list there is nothing to swipe to, so the first page of rooms of
            // this type is requested.
            if (RoomListManager.getRoomList().size == 1){
                roomVm.requestRoomData(1, it.roomType)
            }
            handleUserInfo(it.joinChatBean.host_info)
            refreshRoomView(it)
            startRoomTimer()

            // showRedPacketDialog reads redPacketList as filled by redPacketLiveData; if that list
            // is still empty, nothing is shown.
            showRedPacketDialog()

            requestMicPermission()
            roomVm.onRoomInfoLoaded()
        }
        // Applies the enter-room answer: module hiding, blind box or eggy entry, goddess price,
        // diversion state, daily task, first charge, the immortal page, the PK bar and the
        // entry-effect broadcast.
        roomVm.enterRoom.observe(this) {
            active = it.module_hide == 1
            giftDialog.setModuleHidden(active)
            if (active) {
                mPresent.findViewById<FrameLayout>(R.id.flTodayReword).visibility = View.GONE

                mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.GONE
            } else {
                // blind_box.type 1 shows the eggy button and keeps the box's space as INVISIBLE.
                // Any other type builds the blind box game URL from HOST_GAME_URL plus the box
                // path and shows the box, with its icon or, in the sanGuo room, a fixed image.
                if (it.blind_box.type == 1) {
                    mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
                    mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
                } else {
                    WebUrlConfig.blindBoxGameUrl =
                        com.galmeto.base.env.EnvironmentConfig.HOST_GAME_URL + it.blind_box.url
                    if (!AudioRoomManager.sanGuoMsgFilter()) {
                        mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
                        ImgUtil.loadImageWithPlaceholder(this, it.blind_box.icon, mPresent.findViewById<ImageView>(R.id.iv_blind_box),R.drawable.chatting_mic_default)
                    } else {
                        mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
                        mPresent.findViewById<ImageView>(R.id.iv_blind_box)
                            .setImageResource(R.drawable.three_countries)
                    }
                    mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.INVISIBLE
                }
            }
            mPresent.findViewById<TextView>(R.id.tvGoddessPrice).text =
                it.goddess.goddess_price.toString()
            updateDiversionStatus(it)
            if (!AudioRoomManager.sanGuoMsgFilter()) {
                handleEnterRoom(it)
            }
            ImgUtil.loadImage(
                this,
                it.anchor_task.icon,
                mPresent.findViewById(R.id.iv_up_mic)
            )
            // The click reads the task URL from the answer this observer received; a later answer
            // sets a new listener.
            mPresent.findViewById<ImageView>(R.id.iv_up_mic).setOnClickListener { _ ->
                if (DoubleClickUtil.canClick()) {
                    val model = WebTransportModel()
                    model.url = it.anchor_task.url
                    model.title = "每日上麦奖励"
                    model.agentId = AudioRoomManager.roomSession?.hostUid
                    if (model.url.isNotEmpty()) {
                        showWebDialog(model)
                    }
                }
            }
            kissBean = it.kiss
            // A non-empty first-charge URL opens its web sheet at once on entering, on top of the
            // first charge button handled below.
            if (!it.first_recharge_url.isNullOrEmpty()) {
                val model = WebTransportModel()
                model.url = it.first_recharge_url
                model.title = "首充"
                model.agentId = AudioRoomManager.roomSession?.hostUid
                if (model.url.isNotEmpty()) {
                    showWebDialog(model)
                }
            }
            // A non-empty immortal URL goes through openUrl, which skips it in the sanGuo room.
            if (!it.immortal.url.isNullOrEmpty()) {
                openUrl(it.immortal.url)
            }
            // The PK bar always follows the answer's roomPkInfo, whatever the module hiding.
            updatePkState(it.roomPkInfo)
            // end_time is used as a duration in seconds: 3600 hides the first charge button after
            // one hour. An end_time of 0 or less hides it at once.
            if (it.first_recharge.end_time > 0) {
                if (!AudioRoomManager.sanGuoMsgFilter()) {
                    mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.VISIBLE
                    mPresent.findViewById<ImageView>(R.id.iv_first_charge).setOnClickListener { _ ->
                        val model = WebTransportModel()
                        model.url = it.first_recharge.url
                        model.title = "首充"
                        model.agentId = AudioRoomManager.roomSession?.hostUid
                        if (model.url.isNotEmpty()) {
                            showWebDialog(model)
                        }
                    }
                    object : CountDownTimer(it.first_recharge.end_time * 1000L, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
                        }
                    }.start()
                }
            } else {
                mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
            }

            // Any entry_effects other than "0" is broadcast to the room group as an
            // ENTER_ROOM_EFFECT message carrying that value; receivers handle it in
            // refreshViewForMsg. The session is forced with !!.
            if (!TextUtils.equals(it.entry_effects, "0")) {
                ImSender.sendGroupMessage(
                    AudioRoomManager.roomSession!!.imGroupId,
                    MsgUtils.createMessage(
                        MsgType.ENTER_ROOM_EFFECT,
                        AudioRoomManager.roomSession!!.roomId,
                        "",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        null,
                        null,
                        null,
                        it.entry_effects
                    ),
                    null
                )
            }

            // In the sanGuo room the three countries game is loaded right after entering, with
            // action 4.
            if (AudioRoomManager.sanGuoMsgFilter()) {
                showTip(
                    "gameSanGuo/index.html",
                    WebUrlConfig.threeCountriesGameUrl,
                    4
                )
            }
            numberFormat(10)
        }
        // Re-binds the room view only, without the timer, red packet and permission steps of
        // roomInfo.
        roomVm.joinedRoomInfo.observe(this) {
            refreshRoomView(it)
        }
        roomVm.ownRoomUser.observe(this) {
            applyRoomUser(it)
        }

        roomVm.hostUser.observe(this) {
            handleUserInfo(it)
        }

        // Seat lists go through refreshMicList, which picks the station or normal seat view by
        // room type.
        roomVm.micUsers.observe(this) {
            refreshMicList(it)
        }

        roomVm.micSpeakingLiveData.observe(this) {
        }

        // The map's keys are the uids currently speaking; updateMicSpeaking lights the host wave
        // and sets each seat's speaking flag.
        roomVm.roomParamsLiveData.observe(this) {
            updateMicSpeaking(it)
        }

        // Values are cast to MsgBean before dispatch; any other type throws here.
        roomVm.actionMsgLiveData.observe(this) {
            refreshViewForMsg(it as MsgBean)
        }

        // Each batch is cached in channelVm and appended to the adapter. After 20 ms the list
        // moves to its last item, jumping on a rejoin and scrolling smoothly otherwise; a null or
        // empty batch does not move it.
        roomVm.chatMsgLiveData.observe(this) {
            val wordList = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            wordList.visibility = View.VISIBLE
            channelVm.cacheMessages(it)
            wordListAdapter.addMessages(it)
            lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    if (it.isNullOrEmpty().not()) {
                        if (AudioRoomManager.isReJoin) {
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .scrollToPosition(wordListAdapter.itemCount - 1)
                        } else {
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .smoothScrollToPosition(wordListAdapter.itemCount - 1)

                        }
                    }
                }
            }

        }

        // speak 0 opens the input sheet; any other value shows the remaining mute time instead.
        roomVm.textStatusLiveData.observe(this) {
            if (it.speak == 0) {
                inputDialog.show(supportFragmentManager)
            } else {
                ToastUtil.showMessage(this, "禁言剩余时间${it.time}")
            }
        }

        // Every session sent here opens the password dialog; confirming stores the password on the
        // list entry and dispatches the room change.
        roomVm.roomSessionLiveData.observe(this) {
            showPasswordDialog(it)
        }

        // Replaces the pending list with the server's collections. With any packet the count shows
        // and the countdown starts for the first one: expired_at is in seconds, so 1000 with the
        // clock at 990000 ms leaves 10000 ms. An empty list hides the slot and marks no countdown
        // as running, so the next RED_PACKET_MSG starts one.
        roomVm.redPacketLiveData.observe(this) {
            redPacketBean = it
            redPacketList.clear()
            redPacketList.addAll(it.collections)
            if (redPacketList.isNotEmpty()) {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                    .visibility = View.VISIBLE
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                    .text = "${redPacketList.size}个"
                startRedPacketCountDown(redPacketList[0].expired_at * 1000 - System.currentTimeMillis())
            } else {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                    .visibility = View.INVISIBLE
                isCountDownFinished = true
            }
        }
        // Shows a new finish dialog for each value.
        roomVm.liveFinishLiveData.observe(this) {
            LiveFinishDialog(this, it).show()
        }

        // An empty list leaves the current banner as it is.
        roomVm.bannerLiveData.observe(this) {
            if (it.isNotEmpty()) {
                mPresent.findViewById<Banner>(R.id.banner)?.setBannerData(it.toCollection(arrayListOf()))
            }
        }
        // type 0 shows the collected style, anything else the uncollected one. When type is 0 and
        // is_send is 1, a ROOM_COLLECT notice goes to the group, which receivers add to their chat
        // list.
        roomVm.followResultLiveData.observe(this) {
            setCollectButtonState(it.type == 0)
            if (it.type == 0 && it.is_send == 1) {
                ImSender.sendGroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.createMessage(
                        MsgType.ROOM_COLLECT,
                        AudioRoomManager.roomSession?.roomId!!,
                        "",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        UserInfo(),
                    ),
                    null
                )
            }
        }
        // With a distance text the banner cycles two lines; without one it shows only the pink
        // line.
        roomVm.hourRankLiveData.observe(this) {
            mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                if (it.distance.isNotEmpty()) listOf(
                    "${it.pink} >",
                    "${it.distance} >"
                ) else listOf(
                    "${it.pink} >"
                ), true
            )
        }
        roomVm.appearLiveData.observe(this) {
            if (it.isShow_toast) {
                ToastUtil.showText(this, it.text)
            }
        }

        // Stores the MVP and starter uid on PkManager, copies pk_status into the session, then
        // starts, punishes, ends punishment or resets by status; the in-PK and punish states also
        // sync the remaining time. Seats are refreshed last so they show the new state. A null
        // value changes nothing.
        roomVm.pkInfoLiveData.observe(this) {
            if (it != null) {
                PkManager.setMvpUid(it.mvp_uid)
                PkManager.setPkStartUid(it.pk_start_uid)
                AudioRoomManager.roomSession?.pkStatus = it.pk_status
                when {
                    it.pk_status == PkType.status_in_pk.value -> {
                        mPkManager.startPk(it)
                        syncPkTime()
                    }
                    it.pk_status == PkType.status_in_punish.value -> {
                        mPkManager.startPunish(it)
                        syncPkTime()
                    }
                    it.pk_status == PkType.status_in_punish_end.value -> {
                        mPkManager.endPunish(it)
                    }
                    it.pk_status == PkType.status_in_normal.value -> {
                        mPkManager.resetPk()
                    }

                }
                mPresent.findViewById<MicView>(R.id.mic_rv).refreshSeats()
            }
        }
        // Colors by latency: 1 to 100 ms green, 101 to 200 ms orange, anything else red, including
        // 0. Example: 150 shows 150ms with an orange dot.
        channelVm.delayLiveData.observe(this) {
            mPresent.findViewById<TextView>(R.id.delay_tv)?.let { textView ->
                textView.visibility = View.VISIBLE
                textView.text = "${it}ms"
                if (it in 1..100)
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.chatting_green_circle,
                        0,
                        0,
                        0
                    )
                else if (it in 101..200)
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.chatting_orange_circle,
                        0,
                        0,
                        0
                    )
                else
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.chatting_red_circle,
                        0,
                        0,
                        0
                    )
            }
        }
        roomVm.micUpdateLiveData.observe(this) {
            // mic_rv is looked up through the activity here rather than through mPresent.
            findViewById<BaseMicView>(R.id.mic_rv).setData(it)
        }

        // Status 2 while the local mic position is non-zero is handled as being taken off the
        // seat: the position is cleared, music stops, every MicView seat is reset to an empty
        // placeholder and the gift sheet and buttons refresh. Status 3 closes the room; 1 and any
        // other value do nothing.
        roomVm.heartBeatLiveData.observe(this) {
            when (it.user_status) {
                1 -> {

                }
                2 -> {
                    if (AudioRoomManager.micPosition != 0) {
                        // In charm type 1 the view model is told the user left before the position
                        // is cleared.
                        if (AudioRoomManager.roomSession?.charmType == 1) {
                            roomVm.onCharmMicLeft()
                        }
                        AudioRoomManager.micPosition = 0
                        Log.e("123", "\u4e0b\u9ea644444444444444444444444")
                        MusicManager.getInstance().stop()
                        mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
                        // Reset every seat to an empty one, keeping locked seats (status 2) locked
                        mPresent.findViewById<BaseMicView>(R.id.mic_rv).data.forEachIndexed { i, micUser ->
                            val status = micUser.status

                            // Every seat is replaced, not only this user's; type is the 1-based
                            // seat number, and a locked seat (status 2) stays locked.
                            mPresent.findViewById<MicView>(R.id.mic_rv).updateMicSeat(i,
                                UserInfo().apply {
                                    this.nickname = "虚位以待"
                                    this.type = i + 1
                                    this.status = if (status == 2) {
                                        status
                                    } else {
                                        0
                                    }

                                    this.own_mike = 0
                                    this.avatar = ""
                                }, AudioRoomManager.roomSession?.charmType == 1
                            )
                        }
                        refreshGiftDialog()
                        updateMicButtons()
                    }
                }
                3 -> {
                    AudioRoomManager.closeRoom()
                }

            }

        }

        // Each successful toggle flips diversionStatus between 0 and 1 and updates the button;
        // with status 2 or -1 only the daily count text changes. Example: 0 becomes 1 and shows
        // 接单中.
        roomVm.diversionSwitchLiveData.observe(this) {
            if (diversionStatus == 0) {
                diversionStatus = 1
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
            } else if (diversionStatus == 1) {
                diversionStatus = 0
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
            }
            mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = "今日可接${it.num}次"
        }
        // An unfinished order is shown with the same dialog as a pushed one.
        roomVm.uncompletedDiversionLiveData.observe(this) {
            showPushUser(it.uid, it.nickname, it.age, it.demand, it.auid, it.relationship)
        }
    }

    /**
     * Re-joins the room when the IM connection comes back. The first callback given to
     * LifeCircleCallBack does nothing; the second finishes the activity and closes the room.
     */
    override fun onConnected() {
        roomVm.rejoinRoom(object : LifeCircleCallBack<BaseBean>(lifecycle, {}, {
            finish()
            AudioRoomManager.closeRoom()
        }) {})
    }

    /**
     * Reached when this activity receives a new intent: the old room closes, every registered room
     * dialog gets onDismiss, the new room id is added to the list, and that position is selected
     * with true as the third argument.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AudioRoomManager.closeRoom()
        for(item in RoomDialogManager.getDialogMap()){ item.onDismiss()}
        val roomId = intent?.getStringExtra("curRoomInfo")
        RoomListManager.addRoom(ChatRoomInfo().apply { setRoom_id(roomId) })
        setCurrentPositon(RoomListManager.getCurrentPosition())
        onSelect(getCurrentPositon(), null, true)
    }

    /** The seat (1-based) the host brings a user onto, picked from the room's users (request 103). */
    private var invitedSeat = 0

    /**
     * Stores the 1-based seat before opening the user list for result 103, which onActivityResult
     * reads back.
     */
    private fun inviteToSeat(seat: Int) {
        invitedSeat = seat
        ARouter.getInstance().build("/liveroomm/roomUsers").navigation(this, 103)
    }

    /**
     * Only RESULT_OK is handled. 101 follows a room info edit: it broadcasts UPDATE_CHAT_INFO and
     * refreshes locally. 102 comes from the user list and opens the gift sheet aimed at the picked
     * user. 103 invites the picked user to invitedSeat. data is forced with !! for 102 and 103.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            RESULT_OK -> {
                when(requestCode){
                    101 -> { ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!,
                        MsgUtils.createMessage(MsgType.UPDATE_CHAT_INFO,
                            AudioRoomManager.roomSession?.roomId!!, "", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                            UserInfo()), null)
                        // the group does not send the host's own message back: the host's screen shows the room as saved
                        roomVm.refreshRoomInfo() }
                    // Only uid is set on the invited user; a missing extra gives uid 0.
                    103 -> roomVm.inviteToMic(invitedSeat, UserInfo().apply { uid = data!!.getIntExtra("user_id", 0) })
                    102 ->{
                        // The sheet is shown before setTargetUser, and the target is built from
                        // the returned extras with 0 defaults for the numbers.
                        giftDialog.show(supportFragmentManager)

                        val bean = UserInfo()
                        bean.setNickname(data!!.getStringExtra("nickname"))
                        bean.uid = data!!.getIntExtra("user_id", 0)
                        bean.setAvatar(data!!.getStringExtra("face"))
                        bean.setMystery(data!!.getIntExtra("mystery", 0))
                        bean.setType(data!!.getIntExtra("type", 0))

                        giftDialog.setTargetUser(bean) }
                }
            }
        }

    }

    /**
     * Hides the room and forgets its red packets, seats and chat, and stops both timers. Unlike
     * releaseResources it keeps the view models and listeners, so the activity can show another
     * room.
     */
    override fun onCloseRoom() {
        mPresent.visibility = View.GONE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()
        clearRoomState()
        redPacketTimer?.cancel()
        messageTipTimer?.cancel()

    }

    /**
     * super runs first; the game view then stops and, if a room is still open, the floating view
     * is detached from this activity and the room is minimised rather than closed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).stop()
        if (AudioRoomManager.roomSession != null) {
            FloatingView.get().detach(this)
            AudioRoomManager.minWindow()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RoomActivity::class.java.name)
        super.onResume()
        // The first resume only clears the flag; every later resume refreshes the room.
        if(!firstResume){
            roomVm.refreshRoom()
        }else{
            firstResume = false
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override var roleType: RoleType = RoleType.type_room_visitor

    /**
     * The empty click listener makes the cover take taps, so nothing below it can be touched while
     * it shows.
     */
    override fun showLoading(toShow: Boolean) {
        containerView?.setOnClickListener { }
        containerView?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private var micIndex = 0
    /**
     * Lets onResume skip the refresh on the first resume.
     */
    private var firstResume = true

    /**
     * Created on first use and shown by showRechargeDialogIfNeeded at most once a day.
     */
    private val rechargeDialog by lazy { RechargeDialog() }

    /**
     * Created on first use under a lock; initViewData attaches it to this activity and mPresent
     * before any PK data arrives.
     */
    val mPkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }

    /**
     * Widens the diversion panel from 66 dp to 123 dp and fades its details in. The set runs the
     * right-arrow scale and fade first, then the width and detail fade together, then the
     * left-arrow animations. The 600 ms duration applies to each child, so the whole sequence
     * takes about 1800 ms.
     */
    private fun expandDiversion() {
        val holder = ViewAnimFactory()
        holder.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))

        // ViewAnimFactory is animated through its width property; at density 3, 66 dp is 198 px
        // and 123 dp is 369 px.
        val diversionOpen = ObjectAnimator.ofInt(holder, "width", DensityUtil.dp2px(66f), DensityUtil.dp2px(123f))

        val cl = ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 0f, 1f)

        //箭头的动画
        val ivArrowRightY = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleY", 1f, 0.8f, 1f)
        val ivArrowRightX = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleX", 1f, 0.8f, 1f)
        val ivArrowRightAl = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 1f, 0f)

        val ivArrowLeftY = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleY", 1f, 0.8f, 1f)
        val ivArrowLeftX = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleX", 1f, 0.8f, 1f)
        val ivArrowLeftAl = ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 0f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.play(diversionOpen).with(cl).after(ivArrowRightY)
                .after(ivArrowRightX)
                .after(ivArrowRightAl)
                .before(ivArrowLeftY)
                .before(ivArrowLeftX)
                .before(ivArrowLeftAl)

        animatorSet.duration = 600
        animatorSet.start()

    }

    /**
     * In a station room this follows the host user and runs onFollowSuccess when that answers; in
     * other rooms it collects the room, whose result comes back on followResultLiveData.
     */
    private fun followHost() {
        if (AudioRoomManager.roomSession != null && (AudioRoomManager.roomSession!!).getRoomType() == 2) {
            userVm.follow(true, (AudioRoomManager.roomSession)!!.getHostUid(),
                LifeCircleCallBack<FollowBean>(this@RoomActivity.lifecycle) {
                    onFollowSuccess()
                })
        } else {
            roomVm.followRoom()
        }
    }

    /**
     * Hides the station follow button, records follow 1 in AudioRoomManager and broadcasts a
     * SPECIAL_MSG about the follow. A user who is not a guard (is_guard -1) also gets a
     * RADIO_JOIN_GUARD message from the host, sent through channelVm and added to the chat.
     */
    private fun onFollowSuccess() {
        mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility =View.GONE
        AudioRoomManager.follow = 1

        ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.createMessage(MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!, "关注了主播，Ta的开播不再错过", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()), null)

        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard() == -1) {
            val bean = MsgBean()
            bean.setUserAction(MsgType.RADIO_JOIN_GUARD.value)
            val msgBean = Msg()

            msgBean.setChatId(AudioRoomManager.roomSession!!.roomId)
            // The owner info is forced with !!, and its user_role is set to 2 on the LiveData's
            // own value.
            msgBean.setFromUserInfo(roomVm.houseOwnerInfoLiveData.value!!.apply {
                user_role = 2
            })
            msgBean.setToUserInfo(UserInfo())
            msgBean.setContent("")
            bean.setMsg(msgBean)
            // 发送守护成功消息
            channelVm.sendMsg(bean)
            addActionMessage(bean)
        }
    }

    /**
     * Two or more pending packets open the list dialog, exactly one opens the single packet
     * dialog, and none shows nothing.
     */
    private fun showRedPacketDialog(){
        //红包列表
        if(redPacketList.size>1){
            val listener = object :RedPacketListDialog.RedPacketListCallback{
                override fun onItemClick(pos:Int){

                }
                override fun onFollow() {
                    onFollowSuccess()
                }
            }
            RedPacketListDialog(listener).show(supportFragmentManager)
        }
        else if(redPacketList.isNotEmpty()){
            val bean = redPacketList[0]

            val followBtn = mPresent.findViewById<TextView>(R.id.station_follow_btn)
            // Whether the user already follows is read from the station follow button: visible
            // means not followed.
            val isFollow = if(followBtn.visibility == View.VISIBLE) false else true
            val listener =object :RedPacketDialog.RedPacketCallback{
                override fun onSendRedPacket() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                            .withParcelable("data",redPacketBean)
                            .navigation()
                }

                override fun onOpen() {

                }

                override fun onFollow() {
                    onFollowSuccess()
                }

                override fun dismiss() {

                }
            }
            RedPacketDialog(bean,isFollow,listener).show(supportFragmentManager)
        }
    }

    /**
     * Holds the last REFRESH_MIKE serial_number applied; messages at or below it are ignored.
     */
    private var roomId: Long = 0

    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var guardHeaders: ArrayList<UserInfo>

    /**
     * guardHeaders is the adapter's own list, so bindRoomInfo edits it and only calls
     * notifyDataSetChanged. Tapping any avatar opens the room rank for the current room with tab
     * 1.
     */
    private fun initGuardHeaders() {
        guardHeaders = ArrayList()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        guardHeaderAdapter.setOnItemClickListener { _, _, _ ->
            roomRankDialog = RoomRankDialog.newInstance(currentRoomId(), 1)
            this@RoomActivity.roomRankDialog?.show(supportFragmentManager)
        }
        // Contributor avatars are laid out in a single horizontal row
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
    }

    /**
     * Loads the host speaking animation from the bundled pag asset and sets up the station wave
     * with duration 1000, speed 250, a filled light blue paint and initial radius 5.
     */
    private fun initMicWaves() {
        mPresent.findViewById<PAGView>(R.id.mic_water).setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setDuration(1000L)
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setSpeed(250)
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setColor(Color.rgb(62, 196, 255))
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setStyle(Paint.Style.FILL)
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setInterpolator(LinearOutSlowInInterpolator())
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setInitialRadius(5f)
    }

    /**
     * Binds every click handler under mPresent, so mPresent must be assigned first. The
     * handlers read hostInfo, kissBean, redPacketBean and the dialogs only when tapped, so those
     * lateinit fields must be set before the first tap, not before this call.
     */
    private fun initListener() {
        // pkRank may be null, in which case no listener is set.
        mPresent.findViewById<MicView>(R.id.mic_rv).also {
            //心动PK榜
            it.pkRank?.setOnClickListener {
                // The PK rank dialog is created once and not shown again while already added.
                if (heartPkRankDialog == null) {
                    heartPkRankDialog = HeartPkRankDialog()
                }
                if (!heartPkRankDialog!!.isAdded) {
                    heartPkRankDialog!!.show(supportFragmentManager)
                }
            }
        }
        //认证中心按钮事件
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).also {
            it.setOnClickListener {
                val userInfo = UserInfoManager.getUserInfo()
                // identify_status 1 opens the review page; any other status, or no user info,
                // opens identity authentication.
                if (userInfo != null && userInfo.identify_status == 1) {
                    PRouter.open(this, "/userCenter/examine")
                } else {
                    PRouter.open(this, "/userCenter/identityAuthentication")
                }
            }
        }

        //公屏
        mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view)
            .setOnSeletedListener(object : WordListSelectedView.OnSeletedListener {
                // Switching tabs hides the badge, reloads the adapter from channelVm's full cache
                // filtered by the new tab, and jumps to the last item.
                override fun onSelected(curIndex: Int) {

                    findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE

                    pageIndex = curIndex

                    wordListAdapter.addFilteredMessages(
                        channelVm.getItems(),
                        pageIndex
                    )

                    mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                        .scrollToPosition(wordListAdapter.itemCount - 1)

                    layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)

                }
            })

        //送礼(rv状态下)
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener {
            // The sheet gets hostInfo, the seat snapshot and kissBean; all three must be set
            // before this tap.
            giftDialog.show(supportFragmentManager)
            giftDialog
                .setData(hostInfo, micUserInfos, kissBean)
        }

        //送礼(站内状态下)
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)
            // The station sheet only receives hostInfo; no seat list is passed.
            giftDialog.setHostInfo(hostInfo)
        }

        //点歌(rv状态下)
        mPresent.findViewById<ImageView>(R.id.music_iv).setOnClickListener {
            // Both music icons open the same operate dialog; its close option hides the icon that
            // was tapped.
            onViewClick(it)
        }

        //点歌(站内状态下)
        mPresent.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener {
            onViewClick(it)
        }

        //点击麦位上的人
        mPresent.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)

        //站内麦位点击处理
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
            .setMicClickListener(this)

        //切换麦位状态-站内
        mPresent.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener {
            // Both layouts' mic icons call the same changeMicStatus.
            roomVm.changeMicStatus()
        }

        //切换麦位状态-RV
        mPresent.findViewById<ImageView>(R.id.mic_status).setOnClickListener {
            roomVm.changeMicStatus()
        }

        //上麦 麦位上
        mPresent.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener {
            goMic()
        }

        //蛋
        mPresent.findViewById<ImageView>(R.id.btnEggy).setOnClickListener {
            showEggyDialog()
        }

        mPresent.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener {
            ApplyListDialog().show(supportFragmentManager)
            // The pending notice hides once the list is opened.
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }

        //上麦 麦位下
        mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener {
            goStationMic()
        }

        //聊天方式切换
        mPresent.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener {
            roomVm.switchChat("")
        }

        //聊天方式切换（站内）
        mPresent.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener {
            roomVm.switchChat("")
        }

        //发红包
        mPresent.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener {
            // redPacketBean may still be null and is passed as it is.
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", redPacketBean).navigation()
        }

        //发红包（站内）
        mPresent.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", redPacketBean).navigation()
        }

        //新消息
        mPresent.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener {
            // Jumps to the end; the badge hides through the scroll listener once the last visible
            // item reaches newMsgIndex.
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .scrollToPosition(wordListAdapter.itemCount - 1)

            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }

        //红包信息
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener {
            showRedPacketDialog()
        }

        //更多
        mPresent.findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }

        //更多_站内
        mPresent.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }

        //表情弹窗
        mPresent.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener {
            // The emoji sheet is one lazy instance shared by every tap.
            emojiDialog.show(supportFragmentManager)
        }

        //消息
        mPresent.findViewById<ImageView>(R.id.msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            // Opening the list hides both the notice and the red tip dot.
            mPresent.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
            //隐藏小红点
            mPresent.findViewById<ImageView>(R.id.iv_message_tips).visibility = View.GONE

        }

        //消息
        mPresent.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            mPresent.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
        }

        //显示房主的个人卡片
        mPresent.findViewById<ImageView>(R.id.label_iv).setOnClickListener {
            // The owner info gets role 2 before the card shows; the !! throws if it has not
            // arrived.
            roomVm.houseOwnerInfoLiveData.value?.setUser_role(2)
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        //点击房主头像显示房主的个人卡片
        mPresent.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener {
            roomVm.houseOwnerInfoLiveData.value?.setUser_role(2)
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        //关闭站内
        mPresent.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener {
            onBackPressed()
        }

        mPresent.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener {
            onBackPressed()
        }

        //成为主播(mic_view)
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener {
            ARouter.getInstance()
                .build("/userCenter/becomeAnchorActivity")
                .withString("source", "guard")
                .navigation()
        }

        //Banner
        mPresent.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun onBannerClick(data: BannerBean) {
                // isValidClick filters repeated taps; an empty href opens nothing.
                val isClickShow = DoubleClickUtil.isValidClick()
                if (isClickShow) {
                    val webModel = WebTransportModel()
                    webModel.url = data.href
                    webModel.title = data.title
                    webModel.agentId = AudioRoomManager.roomSession?.hostUid
                    webModel.room_id = AudioRoomManager.roomSession?.roomId
                    if (webModel.url.isNotEmpty()) {
                        openWebPage(webModel)
                    }
                }
            }

        })

        //本日奖励
        mPresent.findViewById<FrameLayout>(R.id.flTodayReword).setOnClickListener {
            // Opens the goddess reward page in the full web dialog with the host and room ids.
            val webModel = WebTransportModel()
            webModel.url = WebUrlConfig.goddessRewardUrl
            webModel.title = "今日奖励"
            webModel.agentId = AudioRoomManager.roomSession?.hostUid
            webModel.room_id = AudioRoomManager.roomSession?.roomId
            openWebPage(webModel)
        }

        //关注（麦位上）
        mPresent.findViewById<TextView>(R.id.follow_btn).setOnClickListener {
            followHost()
        }

        //人气
        mPresent.findViewById<ImageButton>(R.id.chat_popularity_tv).setOnClickListener {
            // Uses the default constructor, while the other rank entries pass a rank type and a
            // tab.
            roomRankDialog = RoomRankDialog()
            roomRankDialog?.show(supportFragmentManager)
        }

        mPresent.findViewById<LinearLayout>(R.id.rank_ll)
            .setOnClickListener {
                roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 1)

                roomRankDialog?.show(supportFragmentManager)
            }

        //时榜
        mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv).setOnClickListener {
            // Same rank type as rank_ll, but tab 2.
            roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 2)

            roomRankDialog?.show(supportFragmentManager)
        }

        mPresent.findViewById<FrameLayout>(R.id.guard_star_layout)
            .setOnClickListener {
                // The guard entry uses the guard rank type with tab 1.
                roomRankDialog = RoomRankDialog.newInstance(guardRankType(), 1)

                roomRankDialog?.show(supportFragmentManager)
            }

        //关注(站内状态下)
        mPresent.findViewById<TextView>(R.id.station_follow_btn).setOnClickListener {
            followHost()
        }

        //公告
        mPresent.findViewById<TextView>(R.id.notice_tv).setOnClickListener {
            // The popup reads the note from the session's joinChatBean; with no session nothing
            // opens.
            if (AudioRoomManager.roomSession != null) {
                RoomNoticePopupWindow(
                    this,
                    mPresent.findViewById<TextView>(R.id.notice_tv),
                    (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note
                )
            }
        }

        //站内公告
        mPresent.findViewById<TextView>(R.id.station_notice_tv).setOnClickListener {
            // The station notice shows the same note in a plain dialog that can be cancelled.
            CommonDialogBuild()
                .setTitle("公告")
                .setContent((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
                .setActivity(this)
                .setCancelText("取消")
                .setCancelable(true)
                .setConfirmText("确定").build().show()
        }

        //分享(rv状态下)
        mPresent.findViewById<ImageButton>(R.id.share_btn).setOnClickListener {
            val shareFragmentDialog = ShareFragmentDialog()
            shareFragmentDialog.setUserInfo(hostInfo)
            shareFragmentDialog.show(supportFragmentManager)
        }

        //分享(站内状态下)
        mPresent.findViewById<ImageView>(R.id.station_share_btn).setOnClickListener {
        }

        //在线人数列表
        mPresent.findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener {
            // Request 102 returns the picked user, and onActivityResult opens the gift sheet aimed
            // at them.
            ARouter.getInstance()
                .build("/liveroomm/roomUsers")
                .navigation(this, 102)
        }

        //在线人数列表(聊天状态下)
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout)
            .setOnClickListener {
                ARouter.getInstance()
                    .build("/liveroomm/roomUsers")
                    .navigation(this, 102)
            }

        //切换厅室
        mPresent.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener {
            // diversionStatus 0 asks to divert to 1, and 1 asks to divert to 0, both with the current
            // room id. 2 diverts to the signed-in user's own room. Any other value does nothing.
            // Cases 0 and 1 need a live session, because roomId is forced with `!!`.
            when (diversionStatus) {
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
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener {
            expandDiversion()
        }

        //左箭头
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener {
            playDiversionAnimation()
        }

        //游戏直达-盲盒
        mPresent.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener {
            // In the sanGuo room the box opens the three countries game with action 4, otherwise
            // the blind box game with action 5; showTip prefers a cached copy of the page.
            if (AudioRoomManager.sanGuoMsgFilter()) {
                showTip("gameSanGuo/index.html", WebUrlConfig.threeCountriesGameUrl, 4)
            } else {
                showTip("gameBlindBox/index.html", WebUrlConfig.blindBoxGameUrl, 5)
            }
        }
        //PK
        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener {
            val webModel = WebTransportModel()
            // An empty roomPkUrl opens nothing.
            webModel.url = WebUrlConfig.roomPkUrl

            webModel.title = "pk"
            webModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (webModel.url.isNotEmpty()) {
                openWebPage(webModel)
            }
        }

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object : ChatHtmlGameView.OnHtmlGameListener {
                // Sends the game's gift from the user to the host. The mystery flag is 1 when the
                // MysteriousSwitch preference is on and 0 otherwise; giftInfo and the session are
                // forced with !!.
                override fun gameSendGift(giftInfo: GiftModel?) {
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
                    if (eggyCollectionDialog == null) {
                        eggyCollectionDialog = EggyCollectionDialog()
                    }
                    if (!eggyCollectionDialog!!.isAdded) {
                        eggyCollectionDialog!!.show(supportFragmentManager)
                    }
                }

                // Opens a page from the game in the bottom web sheet with an empty title; an empty
                // URL opens nothing.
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

    @JvmField
    var traceUnit: NBSTraceUnit? = null
    private var rootLayout: ViewGroup? = null
    private var job: Job? = null
    private var newMsgIndex = 0
    private var currentType = 0
    private var isFirstShow = true

    /**
     * Registers giftShowB then giftShowA as the two slots of AnimationFactory. The listeners look
     * for slot type 1, set by onShowLuckAnim, and show a delayed tip when the gift is the user's
     * own and either the GiftSwitch preference is on (default true) or the gift is not lucky.
     */
    private fun initGiftShow() {
        val list: MutableList<IgiftView> = ArrayList()
        var giftShowView: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowB)
        list.add(giftShowView)
        giftShowView = mPresent.findViewById(R.id.giftShowA)
        list.add(giftShowView)
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = object :
            VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, giftAnimationModel: GiftAnimationModel?) {
                val vid: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowA)
                if (vid.type == 1) {
                    if (null != giftAnimationModel && null != UserInfoManager.getUserInfo() && giftAnimationModel.uid ==
                            UserInfoManager.getUserInfo()!!.uid.toString()
                    ) {
                        if (SpUtil.getPrefs("GiftSwitch")
                                .getBoolean("GiftSwitchState", true)
                        ) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        } else if (!giftAnimationModel.is_luck) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        }
                    }
                }
            }
        }
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).on500AnimaListener = object :
            VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, giftAnimationModel: GiftAnimationModel?) {
                val vid: VoiceGiftShowView = mPresent.findViewById(R.id.giftShowA)
                if (vid.type == 1) {
                    if (null != giftAnimationModel && null != UserInfoManager.getUserInfo() && giftAnimationModel.uid ==
                            UserInfoManager.getUserInfo()!!.uid.toString()
                    ) {
                        if (SpUtil.getPrefs("GiftSwitch")
                                .getBoolean("GiftSwitchState", true)
                        ) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        } else if (!giftAnimationModel.is_luck) {
                            TipHelper.showDelayed(
                                this@RoomActivity,
                                500
                            )
                        }

                    }
                }
            }
        }
        // The factory is built only after both listeners are set.
        animationFactory = AnimationFactory(list)

    }

    /**
     * The adapter starts from channelVm's cache. Tapping its radio-attention item follows the host
     * and removes that item from the cache before a full refresh. The scroll listener hides the
     * badge once the last visible item reaches newMsgIndex, which isWordListAtBottom sets when
     * messages arrive away from the end.
     */
    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)
        wordListAdapter.replaceMessages(channelVm.getItems())
        wordListAdapter.setRadioAttentionClickListener { position ->
            //关注电台
            followHost()
            channelVm.getItems().removeAt(position)
            wordListAdapter.notifyDataSetChanged()
        }
        wordListAdapter.setGuardClickListener { }
        layoutManager = ScrollSpeedLinearLayoutManger(this)
        layoutManager.enableSpeedScroll()

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addItemDecoration(ShadeItemDecoration())

        // Starting a trans on the list shows the tab selector and ending it hides it again.
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).setOnTransListener(object : ChatLineRecyclerView.OnTransListener {
            override fun onTransStart() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).show()
            }

            override fun onTransEnd() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).hide()
            }
        })
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // newMsgIndex 0 means nothing is waiting, so the check is skipped.
                if (newMsgIndex != 0) {
                    val llm = recyclerView.layoutManager as LinearLayoutManager
                    if (llm.findLastVisibleItemPosition() >= newMsgIndex) {
                        newMsgIndex = 0
                        newMsgCount = 0
                        mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Loads the smash egg game with action 2 and passes the room id as agent and game room.
     */
    private fun initHtmlGame() {
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadUrl(WebUrlConfig.smashEggGameUrl, 2)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).setAgentId(AudioRoomManager.getRoomSession()?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(AudioRoomManager.getRoomSession()?.roomId)
    }

    /**
     * Stores the host for the gift and share buttons, then binds it to the station title in room
     * type 2 or to the host panel otherwise.
     */
    private fun handleUserInfo(userInfo: UserInfo) {
        hostInfo = userInfo
        val roomSession = AudioRoomManager.getRoomSession()
        if (roomSession != null && roomSession.roomType == 2) {
            bindUserInfo(userInfo)
        } else {
            updateHostInfo(userInfo)
        }
    }

    /**
     * The identity check keeps a message already in the cache, such as one built and cached by a
     * sender, from being added twice. The adapter always gets it, then refreshNewMsgTip decides
     * between jumping and the badge.
     */
    private fun addActionMessage(actionMsgBean: ActionMsgBean) {
        // kept for the chat list's tabs (the user's own are kept when sent)
        if (channelVm.getItems().none { it === actionMsgBean }) channelVm.getItems().add(actionMsgBean)
        wordListAdapter.addMessage(actionMsgBean)
        refreshNewMsgTip()
    }

    /**
     * Opens the page in the bottom web sheet titled 仙气飘飘 unless the current room is the sanGuo
     * room. The session is forced with !!, and an empty URL opens nothing.
     */
    fun openUrl(url: String?) {
        if (!TextUtils.equals(
                AudioRoomManager.getRoomSession()!!.roomId,
                AudioRoomManager.sanGuoRoomId
            )
        ) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = url
            webTransportModel.title = "仙气飘飘"
            webTransportModel.agentId = AudioRoomManager.getRoomSession()?.hostUid
            webTransportModel.room_id = AudioRoomManager.getRoomSession()?.roomId
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog(webTransportModel)
            }
        }
    }

    /**
     * 播放分流动画
     */
    private fun playDiversionAnimation(){
        val mAnimatorSet = AnimatorSet()
        //背景宽度动画
        var cvaWidth: ViewAnimFactory = ViewAnimFactory()
        cvaWidth.setTargetView(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        var animWidth: ObjectAnimator =  ObjectAnimator.ofInt(cvaWidth, "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f))

        //背景透明度动画
        var animDetail: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1f, 0f)
        //右箭头出现动画
        var animRightY: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleY", 1.0f, 0.8f, 1.0f)
        var animRightX: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "scaleX", 1.0f, 0.8f, 1.0f)
        var animRightAlpha: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 0f, 1f)
        //左箭头消失动画
        var animLeftY: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleY", 1.0f, 0.8f, 1.0f)
        var animLeftX: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleX", 1.0f, 0.8f, 1.0f)
        var animLeftAlpha: ObjectAnimator =  ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 1f, 0f)

        //设置同步或者顺序
        mAnimatorSet.play(animWidth).with(animDetail).after(animLeftY).after(animLeftX).after(animLeftAlpha).before(animRightY).before(animRightX).before(animRightAlpha)
        mAnimatorSet.duration = 600
        mAnimatorSet.start()
    }

    /**
     * Created on first use; textStatusLiveData opens it and CLOSE_CHAT dismisses it.
     */
    private val inputDialog by lazy {
        InputDialog()
    }
    /**
     * A lucky win line that stays 5 s on luck_gift_fv. Mysterious gifts hide the gift name;
     * contents is forced with !!. Example: a multiplier of 10 ends with 获得10倍大奖！.
     */
    private fun showLuckGiftMsg(msg:NormalMsg){
        val openChest = View.inflate(this, R.layout.chatting_room_gift, null)
        if (msg.contents!!.is_mysterious == 1){
            openChest.findViewById<MarqueeTextView>(R.id.tv_content).text  = "${msg.nickname} 送的 神秘礼物 获得${msg.contents!!.mutil}倍大奖！"
        }else{
            openChest.findViewById<MarqueeTextView>(R.id.tv_content).text  = "${msg.nickname} 送的 ${msg.contents!!.grab} 获得${msg.contents!!.mutil}倍大奖！"
        }
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv)
            .setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv)
            .addBarrage(openChest);
    }

    /**
     * Binds the normal layout: shows its bars and hides the station ones, restores or clears the
     * music icon, sets host-only buttons, chat mode, room id and name, online count and wave
     * visibility, then reloads user info to decide the attestation tip.
     */
    private fun bindRoomInfo2(info : ChatRoomInfo){
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
        mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
        mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.VISIBLE
        //隐藏work工位模式头部
        mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE

        // On a rejoin with a current track and a hidden icon, setMusicPlaying shows it again; in
        // every other case, including a visible icon, it is cleared and hidden.
        if (AudioRoomManager.isReJoin){
            if (  MusicManager.get().currentMusic() != null && mPresent.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE ){
                setMusicPlaying(MusicManager.get().playStatus())
            }else{
                mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }
        }else{
            // The notice popup opens only on a first join, not on a rejoin.
            RoomNoticePopupWindow(this,
                mPresent.findViewById<TextView>(R.id.notice_tv), info.joinChatBean.host_info.note,
                true)
            mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }
        // The host neither collects nor takes a seat from here, so both buttons hide for the host.
        if (AudioRoomManager.isRoomHost){
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
        }else{
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
        }
        AudioRoomManager.chatMode = info.joinChatBean.host_info.way
        // the mode may change after the room-user answer set the apply button: it follows here too
        if (AudioRoomManager.roomSession?.roomType != 2) showApplyButton()
        AudioRoomManager.mRoomGoodNumber = info.joinChatBean.host_info.room_good_number
        // show_id 0 means no display id, so the session's room id is shown instead.
        if (info.joinChatBean.host_info.show_id == 0){
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id).text = "ID:"+AudioRoomManager.roomSession?.roomId
        }else{
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id).text = "ID:"+info.joinChatBean.host_info.show_id
        }
        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).text = info.joinChatBean.host_info.name
        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).startScroll()
        mPresent.findViewById<TextView>(R.id.chat_online_num).text = "${info.joinChatBean.host_info.online_int}观看"
        // The host wave stays visible only on a rejoin; updateMicSpeaking shows it when the host
        // speaks.
        mPresent.findViewById<PAGView>(R.id.mic_water).visibility = if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE

        // If there is no user info, both checks are false and no tip is shown. The checks are the
        // server's: the room's view of the user is loaded first.
        userVm.getUserInfo {
            if (UserInfoManager.getUserInfo()?.certification == 1 && UserInfoManager.getUserInfo()?.identify_status != 2) {
                showAttestationTip()
            }
        }
        //三国杀模式隐藏直播小房间控件
        if (AudioRoomManager.sanGuoMsgFilter()) {
            hideLiveControls()
        }
    }

    /**
     * Redraws the current pager page's background with the "room_bg" payload, then picks the
     * layout by joinChatBean.room_type.
     */
    private fun refreshRoomView(info: ChatRoomInfo) {
        //刷新当前页的房间背景
        adapter.notifyItemChanged(currentPositon,"room_bg")
        if (info.joinChatBean.room_type == 2) {
            bindRoomInfo(info)
        } else {
            bindRoomInfo2(info)
        }
    }

    private var stateFlag = false
    private var stateCode = 0

    /**
     * Bounds check for 0-based indexes on the station view. Example: with 9 seats, a seat type of
     * 10 gives index 9 and the message is ignored.
     */
    private fun isSeatIndex(index: Int): Boolean =
        index in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size

    // Applies a mic-related action message to the seats shown in the station mic view
    private fun handleMicMsg(bean: ActionMsgBean) {
        // Leave, remove, level and kick actions find the seat by uid; all others use the 1-based
        // type field, with type - 1 as the index.
        val action = bean.action
        if (action == MsgType.DOWN_FROM_MIC.value) {
            // A user leaving their own seat stops their music and hides the station music icon.
            if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                MusicManager.get().stop()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            }
            // Every seat the user holds becomes an empty placeholder numbered i + 1; a locked seat
            // (status 2) stays locked.
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                val micUser =
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i]
                if (bean.msg!!.fromUserInfo.uid == micUser.uid) {
                    val status = micUser.status
                    val userInfo = UserInfo()
                    userInfo.nickname = "虚位以待"
                    userInfo.type = i + 1
                    userInfo.status = if (status == 2) {
                        2
                    } else {
                        0
                    }
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(i, userInfo)
                }
            }
        } else if(action == MsgType.UP_TO_MIC.value) {
            // The user is registered with addUserSync before being placed at their seat index.
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addUserSync((bean as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.fromUserInfo.type - 1,
                    (bean as MsgBean).msg!!.fromUserInfo
                )
            }

        } else if(action == MsgType.BAN_MIC.value) {
            // Ban, ban-user, agree and lock messages carry the seat in toUserInfo.type; toUserInfo
            // is forced with !!.
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo
                )
            }
        } else if(action == MsgType.BAN_USER_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo
                )
            }
        } else if(action == MsgType.APPLY_MIC_AGREE.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo
                )
            }
        } else if(action == MsgType.REMOVE_MIC.value) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                val micUser =
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i]
                if ((bean as MsgBean).msg!!.toUserInfo!!.uid == micUser.uid) {
                    val status = micUser.status
                    val userInfo = UserInfo()
                    userInfo.type = i + 1
                    userInfo.nickname = "虚位以待"
                    userInfo.status =
                        if (status == 2) 2 else 0
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(i, userInfo)
                }
            }
        }else if(action == MsgType.LEVEL_CHAT.value) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                val micUser =
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i]
                if ((bean as MsgBean).msg!!.fromUserInfo.uid == micUser.uid) {
                    val status = micUser.status
                    val userInfo = UserInfo()
                    userInfo.nickname = "虚位以待"
                    userInfo.type = i + 1
                    userInfo.status = if (status == 2) {
                        2
                    } else {
                        0
                    }
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(i, userInfo)
                }
            }
        }else if(action == MsgType.MIC_CTRL.value
            || action == MsgType.SWITCH_MYSTERY.value
            || action == MsgType.REFRESH_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.fromUserInfo.type - 1,
                    (bean as MsgBean).msg!!.fromUserInfo
                )
            }
        }else if(action == MsgType.LOCK_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo
                )
            }
        }else if(action == MsgType.EMOJI.value) {
            val emojiMsg = bean as EmojiItemMsg
            // An emoji is shown only when present and the sender's seat is in range.
            if (emojiMsg.emojiBean != null && isSeatIndex(emojiMsg.msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).sendEmoji(
                    emojiMsg.msg!!.fromUserInfo.type - 1,
                    emojiMsg.emojiBean
                )
            }
        }else if(action == MsgType.KICK_OUT.value) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                val micUser = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i]
                if ((bean as MsgBean).msg!!.toUserInfo!!.uid == micUser.uid) {
                    val status = micUser.status
                    val userInfo = UserInfo()
                    userInfo.nickname = "虚位以待"
                    userInfo.type = i + 1
                    userInfo.status = if (status == 2) {
                        2
                    } else {
                        0
                    }
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(i, userInfo)
                }
            }
        }
    }

    private var followUserId = ""

    /**
     * Builds a floating gift line whose background and HTML text depend on grab_type 1 to 5; other
     * types keep the layout's default look. While active only type 1 lines are shown, otherwise
     * every type is; each line stays 4 s.
     */
    private fun showGiftFloat(normalMsg: NormalMsg) {

        // Inflate the gift float view based on grab_type
        val giftView = View.inflate(this, R.layout.chatting_room_gift, null)
        when (normalMsg.grab_type) {
            1 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_voice_gift_floats_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml(normalMsg.nickname + "<font color='#D4DBF4'>送给</font>" + normalMsg.anickname + "<font color='#ffec2b'>" + normalMsg.grab_name + "</font>"))
                }
            }
            2 -> {//宝箱送礼物
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_voice_treasure_chest_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#E4B9E8'>恭喜</font>" + normalMsg.nickname + "<font color='#E4B9E8'>送给</font>" + normalMsg.anickname + "<font color='#ffec2b'>" + normalMsg.chest_name + "</font>,<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" + normalMsg.grab_name + "</font>"))
                }
            }
            3 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_mh_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#B3FFFFFF'>恭喜</font>" + normalMsg.nickname + "<font color='#B3FFFFFF'>送给</font>" + normalMsg.anickname + " <font color='#FFEC2B'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
            4 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_bx_n)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("<font color='#B3FFFFFF'>恭喜</font>" + normalMsg.nickname + "<font color='#B3FFFFFF'>送给</font>" + normalMsg.anickname + "<font color='#FFEC2B'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
            5 -> {
                giftView.findViewById<LinearLayout>(R.id.llRoot).setBackgroundResource(R.drawable.studio_float_blessing_bag)
                giftView.findViewById<MarqueeTextView>(R.id.tv_content).apply {
                    setText(Html.fromHtml("恭喜<font color='#F3E023'>" + normalMsg.nickname + "</font>送给" + normalMsg.anickname + "<font color='#F3E023'>" + normalMsg.grab_num + "个" + normalMsg.grab_name + "</font>"))
                }
            }
        }
        if (active) {
            when (normalMsg.grab_type) {
                1 -> {
                    mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)
                    mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(giftView)
                    giftView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
                }
            }
        } else {
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(giftView)
            giftView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        }
    }

    /**
     * Fills the host panel. charmType 0 shows mike and any other value own_mike; a value of 0 or
     * more gets the red icon and background, a negative one the blue. Example: own_mike -5 in
     * charm type 1 shows the blue style.
     */
    private fun updateHostInfo(userInfo: UserInfo) {
        //房主信息
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE
        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = if (AudioRoomManager.roomSession?.charmType == 0) StringUtil.formatNumber(userInfo.mike) else StringUtil.formatNumber(userInfo.own_mike)
        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
            if ((if (AudioRoomManager.roomSession?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_icon_charm_red
            } else {
                R.drawable.chatting_icon_charm_blue
            }, 0, 0, 0
        )//魅力值
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).setBackgroundResource(
            if ((if (AudioRoomManager.roomSession?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_bg_charm
            } else {
                R.drawable.chatting_bg_charm_blue
            }
        )
        ImgUtil.loadImage(
            this,
            userInfo.avatar,
            mPresent.findViewById<ImageView>(R.id.host_icon_iv)
        )
        // A user who followed this host in gets the host bound on MicView once; followUserId is
        // cleared so it happens only once.
        if (followUserId == userInfo.uid.toString()) {
            followUserId = ""
            mPresent.findViewById<MicView>(R.id.mic_rv).bindHost(userInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg), mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString())
        }
        // An empty frame hides the frame view; in the sanGuo room a non-empty frame leaves the
        // view untouched.
        if (TextUtils.isEmpty(userInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE//麦位框
        } else {
            if (!TextUtils.equals(
                    AudioRoomManager.roomSession!!.roomId,
                    AudioRoomManager.sanGuoRoomId
                )
            ) {
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility =
                    View.VISIBLE
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadImage(
                    this,
                    userInfo.seat_frame,
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                    Int.MAX_VALUE
                )
            }
        }
        mPresent.findViewById<TextView>(R.id.host_name_tv).text = userInfo.nickname//用户名
        // state 0 shows the offline badge; when in the room, status 2 shows the mic disabled badge
        // and other statuses none.
        if (userInfo.state == 0) { //0不在房
            mPresent.findViewById<TextView>(R.id.host_status)
                .setBackgroundResource(R.drawable.chatting_host_offline)
        } else {
            if (userInfo.status != 2) {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_mic_disable)
            }
        }
    }

    /**
     * Shown for 5 s unless active.
     */
    private fun showMilkTeaCoupon(normalMsg: NormalMsg) {
        val milkTeaView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        milkTeaView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).apply {
            setText(Html.fromHtml("恭喜 <font color='#FFCA00'>" + normalMsg.nickname + "</font>集齐100张奶茶券，成功激活一杯奶茶"))
        }
        milkTeaView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.milk_tea_coupon)
        if (!active) {
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addItem(milkTeaView)
            milkTeaView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
        }
    }

    private var timestamp: Long = 0

    /**
     * Stores the list on the session, hands MicView the followed user id once, and shows the seats
     * and delay label. In room type 1 with a PK not in normal state, it restores the PK once
     * exactly eight seats are listed. Listeners get the seat count, and delay_tv shows 10ms until
     * the delay LiveData reports.
     */
    private fun updateMicList(it: ArrayList<UserInfo>) {
        if (AudioRoomManager.getRoomSession() == null) {
            return
        }
        (AudioRoomManager.getRoomSession() as ChatRoomInfo).setMicList(it)
        mPresent.findViewById<MicView>(R.id.mic_rv).setFollowUserId(followUserId)
        followUserId = ""
        mPresent.findViewById<MicView>(R.id.mic_rv).setData(it)
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE
        // restore the PK state once a PK room has all eight mics filled
        if (AudioRoomManager.getRoomSession()?.roomType == 1) {
            if ((AudioRoomManager.getRoomSession()?.pkStatus ?: 0) != PkType.status_in_normal.value) {
                if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).micList.size == 8) {
                    val joinChatInfo: JoinChatBean = (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean
                    val pkInfo = joinChatInfo.pk_info
                    // Without PK side data in the join answer, the PK info is fetched instead.
                    if (pkInfo.red != null) {
                        val pkStatus = AudioRoomManager.getRoomSession()?.pkStatus ?: 0
                        if (pkStatus == PkType.status_in_pk.value) {
                            mPkManager.startPk(pkInfo)
                            syncPkTime()
                        } else if (pkStatus == PkType.status_in_punish.value) {
                            mPkManager.startPunish(pkInfo)
                            syncPkTime()
                        } else if (pkStatus == PkType.status_in_punish_end.value) {
                            mPkManager.endPunish(pkInfo)
                        }
                    } else {
                        roomVm.fetchPkInfo()
                    }
                }
            }
        }

        for (listener in MicNumberManager.getListeners()) {
            listener.onMicNumbersChanged(mPresent.findViewById<MicView>(R.id.mic_rv).data.size)
        }
        mPresent.findViewById<TextView>(R.id.delay_tv).text = "10ms"
    }

    /**
     * Shows the station title with the host's seat frame, if any, and avatar.
     */
    private fun bindUserInfo(mRoomInfo: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.VISIBLE
        if (TextUtils.isEmpty(mRoomInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.VISIBLE
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
            ImgUtil.loadImage(this, mRoomInfo.seat_frame, mPresent.findViewById(R.id.user_seat_iv), Int.MAX_VALUE)
        }

        ImgUtil.loadImage(this, mRoomInfo.getAvatar(), mPresent.findViewById(R.id.label_iv))
    }

    /**
     * micList keeps the raw list; the station view or MicView gets it by room type, then the gift
     * sheet refreshes.
     */
    private fun refreshMicList(it: ArrayList<UserInfo>) {
        micList = it
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            showStationMics(it)
        } else {
            updateMicList(it)
        }
        refreshGiftDialog()
    }

    /**
     * Copies role, chat screen state, seat and luck coins into the shared managers, then sets chat
     * mode for a station room or the apply and collect buttons otherwise. Seat buttons refresh
     * last so they see the new values.
     */
    private fun applyRoomUser(roomUserInfo: RoomUserInfo) {
        AudioRoomManager.setUserRole(roomUserInfo.getIs_manager())
        AudioRoomManager.setMCloseChat(roomUserInfo.getScreen())
        AudioRoomManager.setMicPosition(roomUserInfo.getType())
        UserInfoManager.getUserInfo()!!.setAccountLuckCoin(roomUserInfo.getLucky())
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            updateChatMode(roomUserInfo)
        } else {
            updateApplyButton(roomUserInfo)
        }
        updateMicButtons()
    }

    override fun onImReady() {
        super.onImReady()
    }

    // Shows the PK bar on the presenter panel from the PK status and the
    // score difference (red amount minus blue amount).
    private fun updatePkState(pkInfo: EnterRoomBean.RoomPkInfoBean) {
        // Amounts are parsed as Ints, so a non-numeric amount throws. Example: red 120 and blue 80
        // give 40.
        val answerValue: Int = Integer.parseInt(pkInfo.red_amount) - Integer.parseInt(pkInfo.blue_amount)
        val state: Int = pkInfo.status
        pkCountDownTimer?.cancel()
        // Status 0 hides the bar, 1 and 2 show it with a live countdown, 3 shows the result until
        // end_time runs out; other values leave it as it is.
        when (state) {
            0 -> {
                var ll_pk = mPresent.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.GONE
            }
            1, 2 -> {
                var pb_pk_state = mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                var params = pb_pk_state.layoutParams as ConstraintLayout.LayoutParams
                var ll_pk = mPresent.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_con_img)

                // end_time is in seconds; "0" means no countdown
                if (!TextUtils.equals(pkInfo.end_time, "0")) {
                    // end_time is a duration in seconds: 300 gives a five-minute countdown. Ticks
                    // show the time and the large background; finish moves the bar and restores
                    // the small one.
                    var count = object : CountDownTimer(pkInfo.end_time.toLong() * 1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            var tv_office_pk_time = mPresent.findViewById<TextView>(R.id.tv_office_pk_time)
                            tv_office_pk_time.visibility = View.VISIBLE
                            params.topMargin = DensityUtil.dp2px(3f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress).layoutParams = params
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg).setBackgroundResource(R.drawable.pk_content_bg)
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).text = "倒计时：" + Utility.secToTime2(millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            var tv_office_pk_time = mPresent.findViewById<TextView>(R.id.tv_office_pk_time)
                            tv_office_pk_time.visibility = View.GONE
                            params.topMargin = DensityUtil.dp2px(7f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress).layoutParams = params
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg).setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }
                    count.start()
                    pkCountDownTimer = count
                }

                // Colors are chosen from this room's side. When red_id is this room a positive
                // difference uses the red bar; otherwise the blue set is used, so for the blue
                // room a difference of 40 means the other side leads.
                if (TextUtils.equals(pkInfo.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (answerValue > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                    } else if (answerValue < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                    } else if (answerValue == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    if (answerValue > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                    } else if (answerValue < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                    } else if (answerValue == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                    }
                }
            }
            3 -> {
                var ll_pk = mPresent.findViewById<ConstraintLayout>(R.id.ll_pk)
                ll_pk.visibility = View.VISIBLE

                // the result stays visible until end_time has passed
                var count = object : CountDownTimer(pkInfo.end_time.toLong() * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        var ll_pk = mPresent.findViewById<ConstraintLayout>(R.id.ll_pk)
                        ll_pk.visibility = View.GONE
                    }
                }
                count.start()
                pkCountDownTimer = count
                // In the result state a positive difference is a win for the red room and a loss
                // for the blue room, 0 a draw.
                if (TextUtils.equals(pkInfo.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (answerValue > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (answerValue < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (answerValue == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                } else {
                    if (answerValue > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (answerValue < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (answerValue == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }
        }
    }
    /**
     * Names are HTML-escaped before going into the markup, so a name with < or & shows as text.
     * Shown for 5 s unless active.
     */
    private fun showGoddessMessage(chatMsg: NormalMsg) {
        val innerView = View.inflate(this, R.layout.chatting_full_service_goddess, null)
        var con_dis = "<font color='#E4B9E8'>" +"恭喜"+
                "</font>"+ TextUtils.htmlEncode(chatMsg?.nickname.toString()) + "<font color='#E4B9E8'>" +"送出"+
                "</font>" + TextUtils.htmlEncode(chatMsg?.grab_name.toString()) + "<font color='#ffec2b'>"+ TextUtils.htmlEncode(chatMsg?.chest_name.toString())+
                "</font>,"+"<font color='#E4B9E8'>" +"开出"+
                "</font>" + "<font color='#ffec2b'>" + TextUtils.htmlEncode(chatMsg?.grab_name.toString()) + "</font>"
        innerView.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(con_dis)
        if (!active) {
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000L)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(innerView)
            innerView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        }
    }

  /**
   * Latest seat list: set from micUsers and re-read after each handled mic action, and cleared
   * when the room closes.
   */
  private var micList: List<UserInfo>? = null

  //处理麦序消息
  private fun handleMicAction(bean: ActionMsgBean) {
    //1 下麦
    when (bean.getAction()) {
      // Leave, remove, level and kick find the user's seat by uid and put an empty placeholder
      // there, keeping locks; the others update the seat at type - 1. Remove and kick placeholders
      // carry the seat number in the name, so index 2 reads 3虚位以待.
      MsgType.DOWN_FROM_MIC.value -> {

        //我下麦了
        if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
          // In charm type 1 the user's own leave clears the mic position and refreshes the charm
          // value.
          if (AudioRoomManager.roomSession?.charmType == 1) {
            AudioRoomManager.setMicPosition(0)
            Log.e("123", "\u4e0b\u9ea6666666666666666666666666")
            roomVm.refreshCharmValue()
          }
          //下麦停止音乐
          MusicManager.getInstance().stop()
          mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }

        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if (bean.msg!!.fromUserInfo.uid == info.uid) {
            val status = info.status
            mPresent.findViewById<MicView>(R.id.mic_rv).setMicUser(
              i,
              UserInfo().apply {
                nickname = "虚位以待"
                type = i+1
                this.status = if (status == 2) 2 else 0
                own_mike = 0L
                avatar = ""
              },
              AudioRoomManager.roomSession?.charmType == 1
            )
          }
        }
        refreshGiftDialog()
      }
      MsgType.UP_TO_MIC.value -> {
        // The user is removed from any seat they held before being placed at the new one.
        mPresent.findViewById<MicView>(R.id.mic_rv).removeUser((bean as MsgBean).msg!!.fromUserInfo)
        mPresent.findViewById<MicView>(R.id.mic_rv).updateMic(bean.msg!!.fromUserInfo.type-1, bean.msg!!.fromUserInfo)
        refreshGiftDialog()
      }
      MsgType.BAN_MIC.value -> {
        mPresent.findViewById<MicView>(R.id.mic_rv).updateMic((bean as MsgBean).msg!!.toUserInfo!!.type-1,bean.msg!!.toUserInfo!!)
      }
      MsgType.BAN_USER_MIC.value -> {
        mPresent.findViewById<MicView>(R.id.mic_rv).updateMic((bean as MsgBean).msg!!.toUserInfo!!.type-1,bean.msg!!.toUserInfo!!)
      }
      MsgType.APPLY_MIC_AGREE.value -> {//同意麦序申请，在麦上显示申请人
        mPresent.findViewById<MicView>(R.id.mic_rv).updateMic((bean as MsgBean).msg!!.toUserInfo!!.type-1,bean.msg!!.toUserInfo!!)
        refreshGiftDialog()
      }
      MsgType.REMOVE_MIC.value -> {
        // In charm type 1 the user's own removal refreshes the charm value.
        if ((bean as MsgBean).msg!!.toUserInfo != null && (bean).msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {
          if (AudioRoomManager.roomSession?.charmType == 1) {
            roomVm.refreshCharmValue()
          }
        }
        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if (bean.msg!!.toUserInfo!!.uid == info.uid) {

            val status = info.status
            mPresent.findViewById<MicView>(R.id.mic_rv).setMicUser(
              i,
              UserInfo().apply {
                nickname = "${i + 1}虚位以待"
                type = i+1
                avatar = ""
                this.status = if (status == 2) 2 else 0
              },
              AudioRoomManager.roomSession?.charmType == 1
            )
          }
        }
        refreshGiftDialog()
      }
      MsgType.LEVEL_CHAT.value -> {
        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if ((bean as MsgBean).msg!!.fromUserInfo.uid == info.uid) {
            val status = info.status
            mPresent.findViewById<MicView>(R.id.mic_rv).setMicUser(
              i,
              UserInfo().apply {
                nickname = "虚位以待"
                type = i+1
                this.status = if (status == 2) 2 else 0
                own_mike = 0L
                avatar = ""
              },
              AudioRoomManager.roomSession?.charmType == 1
            )
          }
        }
        refreshGiftDialog()
      }
      MsgType.MIC_CTRL.value,
      MsgType.SWITCH_MYSTERY.value,MsgType.REFRESH_MIC.value -> {
        mPresent.findViewById<MicView>(R.id.mic_rv).updateMic((bean as MsgBean).msg!!.fromUserInfo.type-1,bean.msg!!.fromUserInfo)
      }
      MsgType.LOCK_MIC.value -> {
       mPresent.findViewById<MicView>(R.id.mic_rv).updateMic((bean as MsgBean).msg!!.toUserInfo!!.type -1 ,bean.msg!!.toUserInfo!!)
      }
      MsgType.EMOJI.value -> {
        if ((bean as EmojiItemMsg).emojiBean != null) {
          mPresent.findViewById<MicView>(R.id.mic_rv).showEmoji(bean.msg!!.fromUserInfo.type-1, bean.emojiBean!!)
        }
      }
      MsgType.KICK_OUT.value -> {
        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if ((bean as MsgBean).msg!!.toUserInfo?.uid == info.uid) {
            val status = info.status
            // Kick uses updateMic without the charm flag, while leave and remove use setMicUser
            // with it.
            mPresent.findViewById<MicView>(R.id.mic_rv).updateMic(
              i,
              UserInfo().apply {
                nickname = "${i + 1}虚位以待"
                type = i+1
                avatar = ""
                this.status = if (status == 2) 2 else 0
              }
            )
            if (AudioRoomManager.roomSession?.charmType == 1) {
              roomVm.refreshCharmValue()
            }
          }
        }
        refreshGiftDialog()
      }
      MsgType.CLEAR_MIKE.value -> {//一键下麦
        val toUserInfo = (bean as MsgBean).msg!!.toUserInfo
        // A CLEAR_MIKE for type 0 skips the seat view; handleActionMsg resets the host charm for
        // types 0 and 9.
        if (toUserInfo == null || toUserInfo.type != 0) {
          mPresent.findViewById<MicView>(R.id.mic_rv).clearMic(bean.msg!!.toUserInfo!!.type-1)
        }

      }
      MsgType.INVITE_TO_MIC.value -> {
        // Only the invited user stores the seat as its own mic position.
        if ((bean as MsgBean).msg!!.toUserInfo!!.uid == AudioRoomManager.roomSession?.meUid) {
          AudioRoomManager.setMicPosition(bean.msg!!.toUserInfo!!.type)
        }
      }
    }
    // micList is re-read from MicView after every action.
    micList = mPresent.findViewById<MicView>(R.id.mic_rv).micList
  }

  /**
   * Sets the apply button and, for non-hosts, the collect state from is_follow.
   */
  private fun updateApplyButton(info: RoomUserInfo) {
    showApplyButton()
    if (!AudioRoomManager.isRoomHost) {
      setCollectButtonState(info.is_follow == 1)
    }
  }

  /**
   * The application list button shows only when chat mode is above 0 and the user is not a
   * visitor.
   */
  private fun showApplyButton() {
    if (AudioRoomManager.getChatMode() > 0 &&
      AudioRoomManager.getRoleType() != RoleType.type_room_visitor
    ) {
      mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.VISIBLE
    } else {
      mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.GONE
    }
  }

    /**
     * Seconds the host has already been live, from stay_time; runRoomTimer adds elapsed time to
     * it. Stays 60 until room info sets it.
     */
    private var countdownSeconds = 60

    /**
     * true gives the grey collected style, false the white one with purple text.
     */
    private fun setCollectButtonState(isFollow:Boolean){
        if(isFollow){
            val btn = mPresent.findViewById<TextView>(R.id.follow_btn)
            btn.background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#33000000"))
                .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                .build()
            btn.text="已收藏"
            btn.setTextColor(Color.parseColor("#FF999999"))
        }else{
            val btn = mPresent.findViewById<TextView>(R.id.follow_btn)
            btn.background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .setGradientAngle(270)
                .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                .build()
            btn.text="收藏"
            btn.setTextColor(Color.parseColor("#FF672BFF"))
        }
    }

    /**
     * Uses the station layout and hides the common top bar. mPresent, guardHeaders and
     * guardHeaderAdapter must be initialised before this runs, or the lateinit access throws.
     */
    private fun bindRoomInfo(roomInfo: ChatRoomInfo) {
        val commonTop = mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout)
        commonTop.visibility = View.GONE
        val stationTop = mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar)
        stationTop.visibility = View.VISIBLE
        val stationTopLayout = mPresent.findViewById<LinearLayout>(R.id.station_top_layout)
        stationTopLayout.visibility = View.VISIBLE
        val stationInputLayout = mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout)
        stationInputLayout.visibility = View.VISIBLE
        val followBtn = mPresent.findViewById<TextView>(R.id.follow_btn)
        followBtn.visibility=View.GONE
        AudioRoomManager.mRoomGoodNumber =
            roomInfo.joinChatBean.host_info.room_good_number
        // Stored for the energy counter that sendGiftMessage rebuilds.
        AudioRoomManager.contribute = roomInfo.joinChatBean.host_info.popularity_int
        countdownSeconds = roomInfo.joinChatBean.host_info.stay_time
        micIndex = roomInfo.joinChatBean.host_info.guard_num
        // 检查音乐，重新加入房间加载音乐
        val musicIv = mPresent.findViewById<ImageView>(R.id.station_music_iv)
        if (AudioRoomManager.isReJoin &&
            (MusicManager.getInstance().getCurrentMusic()!= null) &&
            musicIv.visibility == View.GONE) {
            setMusicPlaying(MusicManager.getInstance().isPlaying())
        }else{
            musicIv.clearAnimation()
            musicIv.visibility = View.GONE
        }
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost) View.GONE else View.VISIBLE

        // The host sees the guard count; others see it too unless they are not a guard (is_guard
        // -1), who see the invitation to guard.
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text = if (AudioRoomManager.isRoomHost) "${micIndex}人守护" else
            if((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard() == -1)"守护主播" else "${micIndex}人守护"
        ImgUtil.loadImageWithDefault(this,
            roomInfo.joinChatBean.host_info.guard_first, mPresent.findViewById<CircleImage>(R.id.guard_star_header_iv), R.drawable.chatting_mic_default)
        // Energy is popularity plus five per online viewer: popularity 1000 with 20 online gives
        // 1100. The span colors the first two characters, the label.
        val power: Long = roomInfo.joinChatBean.host_info.popularity_int + roomInfo.joinChatBean.host_info.online_int*5
        val powerStr = "能量：" + power;
        val powerSpannableString = SpannableString(powerStr)
        val strokecolorSpan = ForegroundColorSpan(Color.parseColor("#53DDEA"))
        powerSpannableString.setSpan(strokecolorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mPresent.findViewById<TextView>(R.id.power_tv).text = powerSpannableString

        val roomIdTv = mPresent.findViewById<TextView>(R.id.station_room_id)
        // A good number replaces the room id and adds its icon; 0 means none.
        roomIdTv.text = "ID：" + if(roomInfo.joinChatBean.host_info.room_good_number==0)AudioRoomManager.roomSession?.roomId else roomInfo.joinChatBean.host_info.room_good_number
        roomIdTv.setCompoundDrawablesWithIntrinsicBounds(
                if(roomInfo.joinChatBean.host_info.room_good_number==0)0 else R.drawable.chatting_room_icon_liang, 0, 0, 0
        )
        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text = "${
            roomInfo.joinChatBean.host_info.online_int}观看".toString()
        val liveTimeTv = mPresent.findViewById<TextView>(R.id.live_time_tv)
        val micGoBtn = mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
        if (AudioRoomManager.isRoomHost) {
            liveTimeTv.visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility=View.GONE
            micGoBtn.setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            liveTimeTv.visibility = View.GONE
            micGoBtn.setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        mPresent.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text = roomInfo.joinChatBean.host_info.name
        // The first slot always exists: the first mic entry replaces the empty placeholder and the
        // rest are appended. With no mic list the row shows one empty header.
        guardHeaders.clear()
        guardHeaders.add(UserInfo())
        roomInfo.joinChatBean.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) guardHeaders[index] = userInfo
            else guardHeaders.add(userInfo)
        }
        guardHeaderAdapter.notifyDataSetChanged()

        val water = mPresent.findViewById<WaveView>(R.id.station_mic_water)
        water.visibility = if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE
    }

    private var micCount: Int = 0
    /**
     * A treasure line that stays 5 s; the name is HTML-escaped, the coin value and prop are
     * inserted as they are.
     */
    private fun showLuckyGiftMessage(message: NormalMsg) {
        val contentView: View =
            View.inflate(this, R.layout.chatting_full_service_eggy, null)
        val roomNotice: TextView = contentView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        roomNotice.text = Html.fromHtml(
            "恭喜 <font color='#FFCA00'>" + TextUtils.htmlEncode(message.nickname.toString()) + "</font>从寻宝获得价值 <font color='#FFCA00'>" + message.grab_coin + "</font> 金币的<font color='#FFCA00'>" + message.prop + "</font>"
        )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(contentView)
        contentView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
    }

    /**
     * Called from finish. Stops all timers and jobs, clears both view models, detaches,
     * unregisters from the room and IM listener managers, and releases music and the gift
     * animation queue.
     */
    private fun releaseResources() {
        redPacketTimer?.cancel()
        messageTipTimer?.cancel()
        pkCountDownTimer?.cancel()
        roomVm.clear()
        channelVm.clear()
        cancelPendingTasks()
        detach()
        LiveRoomListenerManager.removeListener(this)
        MusicManager.instance().release()
        ImConnectManager.removeListener(this)
        animationFactory?.let {
            it.onDestroy()
            animationFactory = null
        }
    }

    /** Stops the room timer and the heartbeat. */
    private fun cancelPendingTasks() {
        coroutineJob?.cancel()
        heartbeatJob?.cancel()
    }

    /** Forgets the closed room's red packets, seats and chat. */
    private fun clearRoomState() {
        redPacketList.clear()
        micList = null
        channelVm.addMsgList(ArrayList())
        wordListAdapter.replaceMessages(channelVm.getItems())
    }

    /** Shows how long the room has been live (stay_time on entering, plus the time since) every second. */
    private suspend fun runRoomTimer(activity: RoomActivity, enterTime: Ref.LongRef) {
        while (true) {
            // Example: stay_time 120 and 30 s since entering gives 150, formatted by secToTime2.
            // The loop ends only when the job is cancelled, which delay picks up.
            val seconds = countdownSeconds + (System.currentTimeMillis() - enterTime.element) / 1000
            activity.mPresent.findViewById<TextView>(R.id.live_time_tv).text = Utility.secToTime2(seconds)
            delay(1000)
        }
    }

    /** The egg collection sheet, as the game view opens it. */
    private fun showEggyDialog() {
        if (eggyCollectionDialog == null) {
            eggyCollectionDialog = EggyCollectionDialog()
        }
        if (!eggyCollectionDialog!!.isAdded) {
            eggyCollectionDialog!!.show(supportFragmentManager)
        }
    }

    /**
     * Host-area part of action handling: MIC_CTRL sets the host status badge on the host's own
     * screen, host emoji play on the host avatar, REFRESH_MIC from the host updates its seat
     * frame, and CLEAR_MIKE for the host resets its charm.
     */
    private fun handleActionMsg(message: ActionMsgBean) {
        if (message.action == MsgType.MIC_CTRL.value) {
            // Only the host's own screen updates the badge; status 2 shows mic disabled.
            if (AudioRoomManager.isRoomHost()) {
                if ((message as MsgBean).msg!!.fromUserInfo.status != 2) {
                    mPresent.findViewById<TextView>(R.id.host_status)
                        .setBackgroundResource(R.drawable.chatting_transparent)
                } else {
                    mPresent.findViewById<TextView>(R.id.host_status)
                        .setBackgroundResource(R.drawable.chatting_mic_disable)
                }
            }
        } else if (message.action == MsgType.EMOJI.value) {
            message as EmojiItemMsg
            // Only emoji from the host show on the host area, and a new one is dropped while an
            // earlier one is still visible.
            if (message.msg!!.fromUserInfo.uid
                    .toString() == AudioRoomManager.roomSession?.hostUid && message.emojiBean != null
            ) {
                // a host emoji is still being shown
                if (mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility == View.VISIBLE || mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility == View.VISIBLE) {
                    return
                }

                val emoji = message.emojiBean!!
                // Group 1 id 1, group 1 id 35, id 75, id 77 and id 89 each pass emoji_result to
                // their util; id 36 uses the big emoji view. Other emoji play their gif once on
                // the normal view.
                if (emoji.emoji_id == 1 && emoji.emoji_group_id == 1) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    DiceUtil.showDice(
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        emoji.emoji_result
                    )
                } else if (emoji.emoji_group_id == 1 && emoji.emoji_id == 35) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        3
                    )
                    SpinUtil.showSpin(
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        emoji.emoji_result
                    )
                } else if (emoji.emoji_group_id == 1 && emoji.emoji_id == 36) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv),
                        1
                    )
                } else if (emoji.emoji_id == 75) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        4
                    )
                    CoinUtil.showCoin(
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        emoji.emoji_result
                    )
                } else if (emoji.emoji_id == 77) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        4
                    )
                    MicNumberUtil.showMicNumber(
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        emoji.emoji_result
                    )
                } else if (emoji.emoji_id == 89) {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        2
                    )
                    GameNumberUtil.showGameNumber(
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout),
                        emoji.emoji_result.toString(),
                        true
                    )
                } else {
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv),
                        1
                    )
                }

            }
        }
        else if (message.action == MsgType.REFRESH_MIC.value) {
            // Seat frames are taken only from the host's own REFRESH_MIC.
            if ((message as MsgBean).msg!!.fromUserInfo.uid.toString() != AudioRoomManager.roomSession?.hostUid)
                return
            if (AudioRoomManager.roomSession?.roomType == 2) {
                updateSeatView(message, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv))
            } else {
                updateSeatView(message, mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv))
            }
        }
        else if (message.action == MsgType.CLEAR_MIKE.value) {
            // type 0 or 9 resets the host charm to 0 with the red style.
            if ((message as MsgBean).msg!!.toUserInfo?.type == 0 || message.msg!!.toUserInfo?.type == 9) {
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.chatting_icon_charm_red, 0, 0, 0
                    )
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = "0"
                mPresent.findViewById<LinearLayout>(R.id.host_charm_layout)
                    .setBackgroundResource(R.drawable.chatting_bg_charm)
            }
        }

    }

    /**
     * Sets the station seats, shows them and refreshes the buttons against the new list.
     */
    private fun showStationMics(micUsers: ArrayList<UserInfo>) {
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setData(micUsers)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
        updateMicButtons()
    }

  private var cache: HashMap<*, *>? = null

  /**
   * 根据房间用户信息更新聊天模式和关注状态
   */
  private fun updateChatMode(roomUserInfo: RoomUserInfo){
    // Mode 0 for a guard or manager who is also noble; 2 for a noble who is neither; 4 for someone
    // neither and not noble; 3 for a guard or manager without noble status. goStationMic reads
    // these modes. The user info is forced with !!.
    val mode = if ((roomUserInfo.is_guard != -1 || AudioRoomManager.isRoomManager()) && UserInfoManager.getUserInfo()!!.noble_status) {
      0
    } else if (roomUserInfo.is_guard == -1 && !AudioRoomManager.isRoomManager()){
      //不是守护也不是房管
      if (UserInfoManager.getUserInfo()!!.noble_status) 2 else 4
    } else {
      3
    }
    AudioRoomManager.setChatMode(mode)
    if (!AudioRoomManager.isRoomHost()){
      setCollectButtonState(roomUserInfo.is_follow == 1)
    }
  }

  /**
   * 当前消息列表是否滚动到底部
   */
  private fun isWordListAtBottom(): Boolean {
    //判断是否滚动到底部
    val layoutManager = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager as LinearLayoutManager
    // At the end when every item fits, or when the last visible item is within the last four and
    // the list is idle. Example: 50 items, last visible 46 and idle gives true; 45 gives false and
    // sets newMsgIndex to 49 if none was pending. A true result clears newMsgIndex.
    val processItemNum = layoutManager.childCount //可见的条目
    val totalItemNum = layoutManager.itemCount // 所有条目
    val lastVisibleItem = layoutManager.findLastVisibleItemPosition() //最后可见条目
    val scrollState = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState
    if (processItemNum >= totalItemNum) {
      newMsgIndex = 0
      return true
    }
    if (lastVisibleItem >= totalItemNum - 4 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
      newMsgIndex = 0
      return true
    }else{
      if(newMsgIndex == 0){
        newMsgIndex = totalItemNum-1
      }
    }
    return false
  }

  /**
   * 点击和显示用户卡片
   */
  override fun onUserClick(view: View, userInfo: UserInfo) {
    // Taps inside the double-click window are ignored.
    if (DoubleClickUtil.canClick()){
      showUserCard(userInfo)
    }
  }

  override fun onMsgTypeClick(type: MsgType, roomId: String) {
    // Only WINNING_MSG opens the gold egg dialog; other types and the room id are ignored.
    if (type == MsgType.WINNING_MSG){
      GoldEggNewDialog().show(supportFragmentManager)
    }
  }

  /**
   * Builds an action message from the host (owner info with role 2), sends it through channelVm
   * and adds it to the chat. RADIO_ATTENTION is sent only while isFollow is 0. The owner info is
   * forced with !! and changed in place.
   */
  private fun sendActionMessage(userAction: MsgType) {
    if (userAction == MsgType.RADIO_ATTENTION){ //未关注时才发送
      if (AudioRoomManager.isFollow() == 0){
        val msgBean = MsgBean()
        msgBean.userAction = userAction.value
        val msg = Msg()
        msg.chatId = AudioRoomManager.getRoomSession()!!.roomId
        val userInfo = roomVm.houseOwnerInfoLiveData.value!!
        userInfo.user_role = 2
        msg.fromUserInfo = userInfo
        msg.toUserInfo = UserInfo()
        msg.content = ""
        msgBean.msg = msg
        channelVm.sendMsg(msgBean)
        addActionMessage(msgBean)
      }
    }else{
      val msgBean = MsgBean()
      msgBean.userAction = userAction.value
      val msg = Msg()
      msg.chatId = AudioRoomManager.getRoomSession()!!.roomId
      val userInfo = roomVm.houseOwnerInfoLiveData.value!!
      userInfo.user_role = 2
      msg.fromUserInfo = userInfo
      msg.toUserInfo = UserInfo()
      msg.content = ""
      msgBean.msg = msg
      channelVm.sendMsg(msgBean)
      addActionMessage(msgBean)
    }
  }

  /**
   * Synchronized on this activity. The full web dialog is created once and gets the model only
   * when not already added, so a call while it shows is ignored.
   */
  @Synchronized
  fun openWebPage(webModel: WebTransportModel?) {
    if (webFullDialog == null) {
      webFullDialog = WebFullFragmentDialog2()
    }
    if (!webFullDialog!!.isAdded) {
      webFullDialog!!.setWebModel(webModel)
      webFullDialog!!.show(supportFragmentManager)
    }
  }

    private var roomMode: Int = 0

    private var pageNum: Int = 1

    /**
     * Central IM dispatcher keyed by action code. Chat-list messages go through addActionMessage,
     * seat actions to handleMicMsg for room type 2 or handleMicAction otherwise, banners and
     * animations to the show helpers, and PK messages to mPkManager. Codes not listed are ignored.
     */
    override fun refreshViewForMsg(bean: ActionMsgBean) {
        when (bean.getAction()) {
            MsgType.JOIN_CHAT.getValue() -> {
                //房间公聊
                addActionMessage(bean)
                // A join also updates the host status, entry effect and online counts in
                // handleChatMsg.
                handleChatMsg(bean as MsgBean)
            }
            MsgType.RAIDER_START.getValue() -> {
                //抢上麦开始
            }
            MsgType.RAIDER_END.getValue() -> {
                //抢上麦结束
            }

            MsgType.SERVERS_EGGY.getValue() -> {
                //捡漏
                showLuckyGiftMessage(bean as NormalMsg)
            }

            MsgType.SERVERS_GIFT.getValue() -> {
                showGiftFloat(bean as NormalMsg)
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.getValue() -> {
                //女神头顶弹幕
                showGoddessMessage(bean as NormalMsg)
            }
            MsgType.SERVERS_GODDESS_PRICE.getValue() -> {
                //显示实时女神值变化
                val tvGoddessPrice: DCBTextView = mPresent.findViewById(R.id.tvGoddessPrice)
                tvGoddessPrice.text = (bean as NormalMsg).goddess_price
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD.getValue() -> {
                //女神大额奖励
                if (bean is NormalMsg) {
                    val giftView = mPresent.findViewById<GiftAnimView>(R.id.gift_view)
                    val svgaUrlBean = SVGUrlBean()
                    svgaUrlBean.type = 20
                    svgaUrlBean.award = bean.award
                    svgaUrlBean.avatar = bean.avatar
                    svgaUrlBean.goddess_type = bean.goddess_type
                    svgaUrlBean.nickname = bean.nickname
                    svgaUrlBean.giftUrl = SvgaUrlConfig.countTimeUrl
                    giftView.playSvga(svgaUrlBean)

                    val giftView1 = mPresent.findViewById<GiftAnimView>(R.id.gift_view)
                    val svgaUrlBean1 = SVGUrlBean()
                    svgaUrlBean1.type = 21
                    svgaUrlBean1.award = bean.award
                    svgaUrlBean1.avatar = bean.avatar
                    svgaUrlBean1.goddess_type = bean.goddess_type
                    svgaUrlBean1.nickname = bean.nickname
                    svgaUrlBean1.award_list = bean.award_list
                    if (svgaUrlBean1.goddess_type == 1) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessCharmUrl
                    } else if (svgaUrlBean1.goddess_type == 2) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessLuckUrl
                    } else if (svgaUrlBean1.goddess_type == 3) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessTalentUrl
                    } else if (svgaUrlBean1.goddess_type == 4) {
                        svgaUrlBean1.giftUrl = SvgaUrlConfig.bigGoddessGoodUrl
                    }
                    giftView1.playSvga(svgaUrlBean1)
                }
            }
            MsgType.SERVERS_LUCK_GRAB.getValue() -> {
                //幸运礼物中奖
                showLuckGiftMsg(bean as NormalMsg)
            }
            MsgType.LOCK_MIC.getValue() -> {
                //锁指定的麦
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }
            MsgType.BAN_MIC.getValue() -> {
                if (bean as MsgBean != null) {
                    // Only the targeted user's own buttons refresh before the seat update.
                    if (bean.msg!!.toUserInfo != null) {
                        val userId = bean.msg!!.toUserInfo!!.uid
                        if (userId == AudioRoomManager.roomSession?.meUid) {
                            //刷新麦上按钮
                            updateMicButtons()
                        }
                    }
                }
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }
            MsgType.CLEAR_MIKE.getValue() -> {
                //卸除所有麦
                handleActionMsg(bean)
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
            }

            MsgType.MIC_CTRL.getValue() -> {
                // MIC_CTRL only touches the host badge and buttons, not the seats.
                handleActionMsg(bean)
                //刷新按钮
                updateMicButtons()
            }
            MsgType.UP_TO_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
                // In charm type 1 the user's own up-mic stores the seat type as mic position and
                // refreshes the charm seats.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        AudioRoomManager.setMicPosition(bean.msg!!.fromUserInfo.type)
                        roomVm.refreshCharmMic()
                    }
                    updateMicButtons()
                }
            }
            MsgType.DOWN_FROM_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }

                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    updateMicButtons()
                }
            }

            MsgType.TEXT_MSG.getValue(), MsgType.GIFT.getValue() -> {
                //接收普通消息
                addActionMessage(bean)
            }
            MsgType.LEVEL_CHAT.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }

                // A level-chat from the user clears their mic position; if their own info had a
                // seat type they are put back on that seat through upMic. Messages from others
                // update the host status and online counts.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    val type = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.type
                    AudioRoomManager.setMicPosition(0)
                    Log.e("123", "下麦555555555555555555555555555")
                    updateMicButtons()
                    if (type != 0) {
                        roomVm.upMic(this, type, false)
                    }
                } else {
                    handleChatMsg(bean)
                }

                val fromUid = bean.msg!!.fromUserInfo.uid
            }
            // The packet takes its face, name and user id from the sender. A countdown starts only
            // when none is running; otherwise the running one reaches this packet as earlier ones
            // expire.
            MsgType.RED_PACKET_MSG.getValue() -> {
                //红包消息
                addActionMessage(bean)
                (bean as RedPacketMsg).collection!!.face = bean.msg!!.fromUserInfo.avatar
                bean.collection!!.nickname = bean.msg!!.fromUserInfo.nickname
                bean.collection!!.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(bean.collection!!)
                val redPacketLayout = mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                redPacketLayout.visibility = View.VISIBLE
                val redPacketNumTv = mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                redPacketNumTv.text = redPacketList.size.toString() + "个"
                if (isCountDownFinished) {
                    startRedPacketCountDown(redPacketList[0].expired_at * 1000 - System.currentTimeMillis())
                }

            }

            MsgType.RED_PACKET_BOARDCAST.getValue() -> {
                //红包广播
                showRedPacketMessage(bean as RedPacketMsg)

            }
            MsgType.SPECIAL_MSG.getValue() -> {
                // The guard count rises only on this exact text; the label then follows the rule
                // used in bindRoomInfo.
                if ((bean as MsgBean).msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    micIndex = micIndex + 1
                    val guard_anchor_tv = mPresent.findViewById<TextView>(R.id.guard_anchor_tv)
                    val ownInfo = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                    guard_anchor_tv.text =
                        if (ownInfo != null && ownInfo.is_guard() == -1) "守护主播" else "${micIndex}人守护"
                }
                addActionMessage(bean)
            }
            MsgType.HAT_SWITCH.getValue() -> {
                //头饰开关信息
                roomVm.refreshRoomInfo()
            }
            MsgType.UPDATE_CHAT_INFO.getValue() -> {
                //房间信息发生变化
                roomVm.refreshRoomInfo()
            }
            MsgType.ROLE_SET.getValue() -> {
                //角色信息变化（管理员）
                roomVm.refreshRoleInfo()
            }
            MsgType.CLEAR_CHAT.getValue() -> {
                // Clearing empties both the adapter and the cache before the clear notice itself
                // is added.
                wordListAdapter!!.clearMessages()
                channelVm.getItems().clear()
                addActionMessage(bean)
            }
            MsgType.OPEN_CHAT.getValue(), MsgType.BAN_USER_WORD.getValue()
            -> {
                addActionMessage(bean)
            }

            MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.getValue() -> {
                addActionMessage(bean)
            }

            MsgType.CLOSE_CHAT.getValue() -> {
                addActionMessage(bean)
                // Closing chat also dismisses the input sheet if it is showing.
                if (inputDialog.dialog != null && inputDialog.dialog!!.isShowing) {
                    inputDialog.dismiss()
                }
            }
            MsgType.DELETE_GROUP.getValue() -> {
                //删除群组
                if (AudioRoomManager.roomSession == null) {
                    ToastUtil.show(this, "房间已关闭")
                    finish()
                } else {
                    val avatar =
                        (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean?.host_info?.icon
                            ?: ""
                    RoomClosedDialog(avatar).show(supportFragmentManager)
                }

            }

            MsgType.APPLY_MIC.getValue() -> {
                //上麦申请
                updateApplyNotice()
            }
            MsgType.APPLY_MIC_AGREE.getValue() -> {
                //上麦申请同意
                val userInfo = (bean as MsgBean).msg!!.toUserInfo
                if (userInfo != null) {
                    // The button refresh is limited to this user.
                    if (userInfo.uid.toString() == UserInfoManager.getUid()) {
                        updateMicButtons()
                    }
                    if (AudioRoomManager.roomSession?.roomType == 2) handleMicMsg(bean) else handleMicAction(bean)
                }
            }
            MsgType.EMOJI.getValue() -> {
                // emojiBean is forced with !!; dispatchEmoji runs at once or after the delay.
                val emojiBean = (bean as EmojiItemMsg).emojiBean!!
                //这几个表情延迟2秒再处理
                if (emojiBean.emoji_group_id == 1 && emojiBean.emoji_id == 1 || emojiBean.emoji_group_id == 1 && emojiBean.emoji_id == 35 || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 77 || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 75
                    || emojiBean.emoji_group_id == 4 && emojiBean.emoji_id == 89) {
                    // These five group/id pairs are shown as big emoji after a fixed 2000 ms
                    // delay; all other emoji are handled at once.
                    Handler().postDelayed({
                        dispatchEmoji(bean)
                    }, 2000)
                } else {
                    dispatchEmoji(bean)
                }
            }

            MsgType.REMOVE_MIC.getValue(), MsgType.INVITE_TO_MIC.getValue() -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
                // Both actions refresh the seat buttons afterwards.
                updateMicButtons()
            }

            MsgType.BAN_USER_MIC.getValue() -> {
                //禁止麦
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    handleMicMsg(bean)
                } else {
                    handleMicAction(bean)
                }
                if (bean as MsgBean != null) {
                    if (bean.msg!!.toUserInfo != null) {
                        val userInfo = bean.msg!!.toUserInfo!!
                        if (userInfo.uid.toString() == UserInfoManager.getUid()) {
                            // The user's own buttons refresh unless the session's userType is 0.
                            if (AudioRoomManager.roomSession?.userType != 0) {
                                updateMicButtons()
                            }
                        }
                    }
                }
            }

            MsgType.KICK_OUT.getValue() -> {
                if (bean as MsgBean != null) {
                    if (bean.msg!!.toUserInfo != null) {
                        val userInfo = bean.msg!!.toUserInfo
                        // A kicked user sees the reason and the screen finishes; return skips the
                        // seat update.
                        if (UserInfoManager.getUid() == userInfo?.uid.toString()) {
                            ToastUtil.showLong(this, bean.msg!!.toUserInfo?.msg!!)
                            finish()
                            return
                        }
                    }
                }
                val toUserInfo = bean.msg!!.toUserInfo
                // Other users update the seat unless the target type is 0.
                if (toUserInfo == null || toUserInfo.type != 0) {
                    //踢出房间
                    if (AudioRoomManager.roomSession?.roomType == 2) {
                        handleMicMsg(bean)
                    } else {
                        handleMicAction(bean)
                    }
                }
            }

            MsgType.GIFT_MANY_PEOPLE.getValue() -> {
                //一对多送礼物
                if ((bean as ManyPGiftMsg).toUsers!!.size == 1) {
                    val userInfo = UserInfo()
                    userInfo.avatar = bean.toUsers!![0].avatar
                    userInfo.nickname = bean.toUsers!![0].nickname
                    userInfo.uid = bean.toUsers!![0].uid
                    sendGiftMessage(
                        bean,
                        bean.giftBean!!,
                        bean.msg!!.fromUserInfo,
                        userInfo
                    )
                }
                if (bean.toUsers!!.size > 1) {
                    val userInfos = ArrayList<UserInfo>()
                    bean.toUsers!!.forEach {
                        val userInfo = UserInfo()
                        userInfo.avatar = it.avatar
                        userInfo.nickname = it.nickname
                        userInfo.uid = it.uid
                        userInfos.add(userInfo)
                    }
                    sendGiftMessages(
                        bean,
                        bean.giftBean!!,
                        bean.msg!!.fromUserInfo,
                        userInfos
                    )
                }
            }
            MsgType.GIFT_CHEST.getValue() -> {
                // A chest gift is shown only when it has a receiver and a giftBean.
                if ((bean as MsgGiftMsg).msg!!.toUserInfo != null) {
                    val userId = bean.msg!!.toUserInfo!!.uid
                    if (bean.giftBean != null) {
                        sendGiftMessage(
                            bean,
                            bean.giftBean,
                            bean.msg!!.fromUserInfo,
                            bean.msg!!.toUserInfo
                        )
                    }
                }
            }
            MsgType.WINNING_MSG.getValue() -> {

                //砸蛋中奖消息
                if ((bean as MsgGiftMsg).msg!!.chatId != EnvironmentConfig.getInstance().config.imBigGroupID || DataConfig.isOpenFullChat()) {
                    addActionMessage(bean)
                }

                val price = bean.giftBean.price
                if (price >= EnvironmentConfig.getInstance().config.egg_floating_screen_cost) {
                    GiftManager.getInstance()
                        .addTopNotify(
                            TopNotifyBean(
                                "恭喜<font color='#ff9600'> " + bean.msg!!.fromUserInfo.nickname
                                        + " </font>在砸蛋活动中砸出<font color='#ff9600'> " + bean.giftBean.name + "!!! </font>",
                                R.drawable.chatting_room_bg_egg
                            )
                        )
                }
            }

            MsgType.NOBLE_PAYMENT_BROADCAST.getValue() -> {
                //贵族开通/续费广播
                val textMsg = (bean as MsgBean).msg!!
                val notice = TopNotifyBean(textMsg.content, R.drawable.living_bg_top_notify_noble)
                notice.type = -1
                GiftManager.getInstance().addTopNotify(notice)
            }

            MsgType.ROOM_COLLECT.getValue() -> {//收藏房间
                addActionMessage(bean)
            }
            MsgType.FULL_SERVICE_GIFT.getValue() -> {
                //全服礼物广播
                showGiftBarrage(bean as MsgGiftMsg)
            }
            MsgType.SET_MIC_COUNT_DOWN.getValue() -> {
                //麦下倒计时
                roomVm.loadMicCountDown()
            }

            MsgType.REFRESH_MIKE.getValue() -> {
                // 刷新麦位信息
                if ((bean as MikeMsg).mikeBean != null) {
                    // serial_number acts as a version: after 15, a message with 14 or 15 is
                    // ignored and 16 is applied.
                    if (bean.mikeBean.serial_number <= roomId) {
                        return
                    }
                    roomId = bean.mikeBean.serial_number
                    lifecycleScope.launch {
                        mPresent.findViewById<MicView>(R.id.mic_rv).setMikeList(bean.mikeBean.mikeInfoList).setHostMike(bean.mikeBean.hostMike)
                            .setOtherMike(bean.mikeBean.otherList).setWheelMic(bean.mikeBean.wheelMic)
                            .setGuardMic(bean.mikeBean.guardMikeList).setIP(bean.mikeBean.ipList)
                            .setIpMikeList(bean.mikeBean.msgBeanList)
                    }
                    // Charm type 1 uses the charm seat refresh, other types the plain one.
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshCharmMike(bean)
                    } else {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshMike(bean)
                    }
                    lifecycleScope.launch { refreshCharmForMsg(bean) }
                }
            }

            MsgType.FULL_SERVICE_BALLOON_BANNER.getValue() -> {
                //热气球状态栏广播
            }

            MsgType.FULL_SERVICE_BALLOON_ANIM.getValue() -> {
                //热气球祝贺动画
                val view = mPresent.findViewById<HotAirBalloonView>(R.id.balloon_view)
                bean as MsgBean
                // The content template has xxx replaced by the room name and * by the gift number.
                view.showBalloon(bean.msg!!.content.replace("xxx", bean.msg!!.roomInfo.roomName).replace("*", bean.msg!!.roomInfo.giftNum))
            }

            MsgType.ROOM_PK_PUNISH_START.getValue() -> {
                //接受pk开始惩罚
                if ((bean as PkInfoMsg).let {
                        if (this.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            true
                        } else {
                            mPkManager.startPunish(this, it.pkInfo)
                            syncPkTime()
                            false
                        }
                    }) {
                    return
                }
            }

            MsgType.ROOM_PK_END.getValue() -> {
                //接收pk结束
                mPkManager.endPk()
            }
            MsgType.ROOM_PK_OVERTIME.getValue() -> {
                //接受pk超时惩罚
                mPresent.findViewById<MicView>(R.id.mic_rv)
                    .startOvertimeCountDown((bean as PkInfoMsg).pkInfo.pk_time_rest.toLong() * 1000)
            }
            MsgType.ROOM_PK_OVERTIME_NOTICE.getValue() -> {
                //接受pk超时惩罚警告
                PkOvertimeSureDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        roomVm.confirmOvertime()
                    }
                }).showByAllowingStateLoss(supportFragmentManager)
            }
            MsgType.ROOM_PK_START.getValue() -> {
                //接受pk开始
                mPkManager.startPk((bean as PkInfoMsg).pkInfo)
                syncPkTime()
            }
            MsgType.ROOM_PK_PUNISH_END.getValue() -> {
                //接受pk结束惩罚
                mPkManager.endPunish()
            }
            MsgType.ROOM_PK_RANK_CHANGE.getValue() -> {
                //pk排名发生变化
                if ((bean as PkInfoMsg).pkInfo.serial_number <= enterTime) {
                    return
                }
                enterTime = (bean as PkInfoMsg).pkInfo.serial_number
                mPkManager.updateRank(bean.pkInfo)
            }
            MsgType.REFRESH_HAT.getValue() -> {
                //有人开/关头饰
                mPresent.findViewById<MicView>(R.id.mic_rv).refreshHat(bean as HatChangeMsg)
            }

            MsgType.SERVERS_GATHER_MILK.getValue() -> {
                //凑奶瓶数量，彩蛋广播
                if (!(bean as NormalMsg).animation.isNullOrEmpty() && bean.room_id == AudioRoomManager.roomSession?.roomId) {
                    GiftManager.getInstance().playAnimation(bean.animation)
                    showMilkTeaCoupon(bean)
                } else {
                    showMilkTeaCoupon(bean)
                }

            }
            MsgType.SERVERS_REFRESH_BANNER.getValue() -> {
                //刷新banner
                roomVm.loadBanner()
            }
            MsgType.SERVERS_IMMORTAL_SPIRIT.getValue() -> {
                //仙灵召唤广播
                if ((bean as NormalMsg).room_id == AudioRoomManager.roomSession?.roomId) {
                    if (!(bean as NormalMsg).animation.isNullOrEmpty()) {
                        GiftManager.getInstance().playAnimation((bean as NormalMsg).animation)
                        showNormalMsg(bean as NormalMsg)

                        Handler().postDelayed(
                            {
                                if (bean.is_refresh_box && bean.immortal_num != null && bean.currency_type != null) {
                                    roomVm.loadBanner()
                                }
                            }, 6000
                        )
                    } else {
                        if (!(bean as NormalMsg).url.isNullOrEmpty()) {
                            openUrl(bean.url)
                        }

                    }
                } else {
                    showNormalMsg(bean as NormalMsg)
                }
            }

            MsgType.HALL_PK_ENTRANCE.getValue() -> {
                //首页pk入口开关
                bean as MsgBean
                updatePkState(bean.msg!!.roomPkInfo)
            }

            MsgType.CHEST_BOX_NOTICE.getValue() -> {
                //全局宝箱消息广播
                if (active.not()) {
                    channelVm.showChestBoxNotice(bean as NormalMsg)
                    addActionMessage(bean)
                }

            }
            MsgType.THREE_COUNTRIES.getValue() -> {
                //三国争霸
                val htmlGameView = mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
                htmlGameView.onGameMsg((bean as NormalMsg).msg)

                if (chatHtmlGameDialog != null && chatHtmlGameDialog!!.dialog != null && chatHtmlGameDialog!!.dialog!!.isShowing) {
                    chatHtmlGameDialog!!.onGameMsg((bean as NormalMsg).msg)
                }
            }
            //进房通知
            MsgType.ENTER_ROOM_EFFECT.getValue() -> {
                // The effect file is looked up in the external cache as pagName.pag; if it is
                // missing nothing plays. Names over six characters are cut: abcdefgh shows
                // abcdef....
                val downloadDir: String = externalCacheDir.toString()
                var showName = ""
                val file = File("$downloadDir/${(bean as MsgBean).msg!!.pagName}.pag")
                if ((bean as MsgBean).msg!!.fromUserInfo.nickname.length > 6) {
                    showName = "${(bean as MsgBean).msg!!.fromUserInfo.nickname.substring(0, 6)}..."
                } else {
                    showName = (bean as MsgBean).msg!!.fromUserInfo.nickname
                }
                if (file.exists()) {
                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).playPag(EnterEffectPagBean().apply {
                        type = 1
                        path = file.absolutePath
                        replaceText = "${showName}进入了房间"
                    })
                }
            }
            MsgType.COIN_BATTLE_START.getValue() -> {
                //金币大战
                if (chatHtmlGameDialog != null && chatHtmlGameDialog!!.dialog != null && chatHtmlGameDialog!!.dialog!!.isShowing) {
                    return
                }
                // Skips while the game dialog shows or the game view already runs game id 6.
                val htmlGameView = mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
                // 6 为金币大战的游戏id
                if (htmlGameView.gameId == 6) {
                    return
                }
                val fragment = OpenGameDialog(object : OpenGameDialog.OnOpenGameListener {
                    override fun onOpenGame() {
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(WebUrlConfig.coinBattleGameUrl, 6)
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).agentId = AudioRoomManager.roomSession?.roomId
                        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).joinGame(AudioRoomManager.roomSession?.roomId)
                    }

                })
                fragment.delayShow(supportFragmentManager)
            }
        }
    }

    /**
     * Station rooms show emoji on the station seats only; other rooms update both the seat and the
     * host area.
     */
    private fun dispatchEmoji(bean: ActionMsgBean) {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            handleMicMsg(bean)
        } else {
            handleMicAction(bean)
            handleActionMsg(bean)
        }
    }

    /**
     * Set from the enter-room answer, flipped by diversionSwitchLiveData and overwritten by
     * DIVERSION_STATE messages.
     */
    private var diversionStatus = 0// -1：隐藏，0：点击接单，1、2：接单中

    /**
     * 显示web弹窗
     */
    @Synchronized
    fun showWebDialog(model: WebTransportModel?) {
        // Created once; the listener and layout are set again on every call, but the model only
        // when the sheet is not already added.
        if (null == webBottomDialog) {
            webBottomDialog = WebBottomFragmentDialog2()
        }

        // A game URL from the page opens a new game dialog, kept so game messages can reach it;
        // the URL is forced with !!.
        webBottomDialog!!.setOnWebRoomListener(object : BaseWebDialog2.OnWebRoomListener {
            override fun openGame(url: String?) {
                chatHtmlGameDialog = ChatHtmlGameDialog(url!!)
                chatHtmlGameDialog!!.show(supportFragmentManager)
            }

        })

        webBottomDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web)
        if (!webBottomDialog!!.isAdded) {
            webBottomDialog!!.setWebModel(model)
            webBottomDialog!!.show(supportFragmentManager)
            // added at once, so a second call in the same turn (the first charge and the event page on entering) sees it
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Clears the gift sheet's callbacks and releases GiftManager.
     */
    fun releaseGift() {
        giftDialog.setOnDialogDismissListener(null)
        giftDialog.setOnGiftListener(null)
        GiftManager.getInstance().release()
    }

    /**
     * 显示 分流接单状态
     */
    private fun updateDiversionStatus(bean: EnterRoomBean) {
        // -1 hides the panel and the daily task icon; 0, 1 and 2 show them with the idle, active
        // or alternate active button. Other values only set the count text.
        diversionStatus = bean.is_diversion
        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = "今日可接${bean.diversion_num}次"

        when (bean.is_diversion) {
            -1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.GONE
            }
            0 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            2 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.studio_wwc_img_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
        }
    }

    /**
     *  红包消息，点击跳转到相应的房间
     */

    private fun showRedPacketMessage(msg: RedPacketMsg) {
        // Tapping the line joins the room where the packet was sent; the line stays 5 s.
        var view = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        var msgTv = view.findViewById<MarqueeTextView>(R.id.msg_tv)
        msgTv.text = Html.fromHtml("<font color='#FFEC80'>" + msg.msg!!.fromUserInfo.nickname + "</font>在<font color='#FFEC80'>" + msg.msg!!.roomInfo.roomName + "</font>直播间发了个</font>" +
                msg.collection!!.diamonds + "钻</font>的红包")
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)

        view.findViewById<MarqueeTextView>(R.id.msg_tv).startMarquee()
        view.setOnClickListener {
            RoomJoinOpt.join(this@RoomActivity, msg.msg!!.roomId)
        }
    }

    /**
     * 房间触发仙气飘飘的飘屏消息
     */
    private fun showNormalMsg(msg: NormalMsg) {
        var view = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        var msgTv = view.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        msgTv.text =
                Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.room_name + "</font>厅成功触发仙气飘飘")
        view.findViewById<LinearLayout>(R.id.relativeLayout2).setBackgroundResource(R.drawable.fairy_spirit)
        if (!active) {
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
            mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
            msgTv.startMarquee()
        }
    }

    /**
     * 显示接单信息框
     */
    fun showPushUser(uid: String, nickname: String, goldTotal: Int, demand: String, auid: String, relationship: String) {
        // Shows the order dialog; its go-chat callback opens a private chat with the given uid and
        // nickname.
        VoiceInviteDialog(uid, nickname, goldTotal, demand, auid, relationship).apply { this.show(supportFragmentManager); this.setGoChat { uid, nickname -> var dialog = MsgC2cChatDialog().apply { this.setChatInfo(uid, nickname, "") };dialog.show(supportFragmentManager) } }
    }

    /**
     * 显示邀请信息框
     */
    fun showVoiceInviteUserDialog(
            auid: String,
            nickname: String,
            avatar: String,
            message: String,
            uid: String
    ) {
        // Same go-chat wiring as showPushUser, for an invitation.
        VoiceInviteUserDialog(nickname, avatar, message, auid, uid).apply { this.show(supportFragmentManager); this.setGoChat { uid, nickname -> var dialog = MsgC2cChatDialog().apply { this.setChatInfo(uid, nickname, "") };dialog.show(supportFragmentManager) } }

    }

    /**
     * 获取麦位视图，主持人返回主持人头像
     */
    private fun findMicViewAt(index: Int): View? {
        // Callers pass a uid; when it equals the host uid as text the host avatar is returned,
        // otherwise MicView looks it up.
        if (index.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
            return findViewById<View>(R.id.host_icon_iv)
        } else {
            return mPresent.findViewById<MicView?>(R.id.mic_rv)?.getMicView(index)
        }
    }

    /**
     * One view per receiver in order, null where none is found.
     */
    private fun mapToMicViews(micList: ArrayList<UserInfo>): ArrayList<View?> = arrayListOf<View?>().apply {
        micList.forEach { add(findMicViewAt(it.uid)) }
    }

    /**
     * Gift id picks the background: 139, 140 and 177 have their own, others the common one. Spans
     * color sender, receiver and gift name, located with indexOf, dark blue for 139 and yellow
     * otherwise. Example: in "A 送给 B 3个 rose" the A, B and rose ranges are colored.
     */
    private fun showGiftBarrage(msg: MsgGiftMsg) {
        val view = View.inflate(this, R.layout.chatting_full_service_gift, null)
        msg.giftBean.giftIcon?.let { it1 ->
            ImgUtil.loadImage(this, it1, view.findViewById(
                R.id.gift_iv))
        }
        // Background depends on the gift id
        when (msg.giftBean!!.giftId) {
            139 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_unicorn)
            }
            140 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            }
            177 -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_king)
            }
            else -> {
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_common)
            }
        }
        val string = StringBuilder()
            .append(msg.msg!!.fromUserInfo.nickname).append(" 送给 ")
            .append(msg.msg!!.toUserInfo!!.nickname).append(" ").append(msg.giftBean!!.giftNum)
            .append("个 ").append(if (msg.giftBean!!.giftName == null) "" else msg.giftBean!!.giftName).toString()
        val builder = SpannableString(string)
        if (msg.giftBean!!.giftId == 139) {
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                0, msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")), string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname, 0, false), string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname, 0, false) + msg.msg!!.toUserInfo!!.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                string.indexOf(msg.giftBean!!.giftName, 0, false),
                string.indexOf(msg.giftBean!!.giftName, 0, false) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                0,
                msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                string.indexOf(msg.msg!!.toUserInfo!!.nickname, 0, false),
                string.indexOf(
                    msg.msg!!.toUserInfo!!.nickname,
                    0,
                    false) + msg.msg!!.toUserInfo!!.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                string.indexOf(msg.giftBean!!.giftName, 0, false),
                string.indexOf(msg.giftBean!!.giftName, 0, false) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<TextView>(R.id.content_tv).text = builder
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.content_tv).startScroll()
    }

    /**
     * An empty frame hides the view; in the sanGuo room a non-empty frame leaves it as it is.
     */
    private fun updateSeatView(bean: MsgBean, view: SimpleDraweeView) {
        if (TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat_frame)) {
            view.visibility = View.GONE
        } else {
            if (TextUtils.equals(AudioRoomManager.roomSession!!.roomId, AudioRoomManager.sanGuoRoomId))
                return
            view.visibility = View.VISIBLE
            view.setBackgroundResource(0)
            ImgUtil.loadAnimatedImage(this,
                bean.msg!!.fromUserInfo.seat_frame, view, Int.MAX_VALUE)
        }
    }

    /**
     * Loads the game from externalCacheDir/type when that file exists, otherwise from the remote
     * URL, then sends an openGame message with the room id as anchor id. Example:
     * gameSanGuo/index.html loads the cached file if present.
     */
    private fun showTip(type: String, url: String, actionTime: Int) {
        val innerUrl = "file://$externalCacheDir/$type"
        val file = File("$externalCacheDir/$type")
        if (file.exists()) {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(innerUrl, actionTime)
        } else {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(url, actionTime)
        }
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).setAgentId(AudioRoomManager.roomSession?.roomId)
        val bean = H5GameBean().apply {
            val bean = H5GameBean.DataBean()
            game = ""
            this.type = "openGame"
            bean.anchorID = AudioRoomManager.roomSession?.roomId
            dataBean = bean
        }
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).sendMessage(JsonUtil.toJson(bean))
    }

    @Synchronized
    public fun showWebCenterDialog(model: WebTransportModel?) {
        // Created once; the layout is set on every call, the model only when not already added.
        if (webCenterDialog == null) {
            webCenterDialog = WebCenterFragmentDialog()
        }
        webCenterDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web_center)
        if (!webCenterDialog!!.isAdded) {
            webCenterDialog!!.setWebModel(model)
            webCenterDialog!!.show(supportFragmentManager)
        }
    }

    /**
     * The operate dialog either opens the music list or hides the tapped icon and stops its
     * animation.
     */
    private fun onViewClick(view: View) {
        val dialog = OperateMusicDialog(this)
        dialog.setOnOperateMusic(object : OperateMusicDialog.OnOperateMusic {
            override fun onOpenMusic() {
                MusicDialog().show(supportFragmentManager)
            }

            override fun onClose() {
                view.clearAnimation()
                view.visibility = View.GONE
            }

        })
        dialog.show()
    }

    private var d = 0

    /**
     * 聊天消息
     */
    private fun handleChatMsg(bean: MsgBean) {
        // A host join clears the offline badge, while any other message handled here from the host
        // sets it. Joins by users who are not super managers add an entry effect to the horn
        // barrage. Online counts come from AudioRoomManager.onlineUserIds.
        if (bean.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            if (bean.userAction == MsgType.JOIN_CHAT.value) {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_host_offline)
            }
        }
        if (bean.userAction == MsgType.JOIN_CHAT.value && bean.msg!!.fromUserInfo.super_manager != 1) {
            var jyqEntity = NobleEntryEffectsView(this)
            if (bean.msg!!.fromUserInfo.body_img.isNotEmpty() && bean.msg!!.fromUserInfo.effects != 0) {
                jyqEntity.showBodyEffect(
                    bean.msg!!.fromUserInfo.effects,
                    bean.msg!!.fromUserInfo.head_img,
                    bean.msg!!.fromUserInfo.body_img
                )
                // Mystery users show level 0; wealth_level is forced with !!.
                jyqEntity.setImageLevel(if (bean.msg!!.fromUserInfo.mystery == 1) 0 else bean.msg!!.fromUserInfo.wealth_level!!.grade)
                jyqEntity.setAvter(bean.msg!!.fromUserInfo.avatar)
                jyqEntity.setContent("${bean.msg!!.fromUserInfo.nickname} 进入房间")
            }
            //贵族入场或者爵爷入场动画
            if (!TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat)) {
                jyqEntity.setNobleAnim(bean.msg!!.fromUserInfo.seat)
            }

            if (!TextUtils.isEmpty(bean.msg!!.fromUserInfo.effect_svga)) {
                jyqEntity.showSvgaEffect(
                    bean.msg!!.fromUserInfo.effect_svga,
                    bean.msg!!.fromUserInfo.avatar,
                    "${bean.msg!!.fromUserInfo.nickname} 进入房间",
                    bean.msg!!.fromUserInfo.wealth_level!!.grade
                )
            }
            mPresent.findViewById<BarrageView>(R.id.bv_horn).addBarrage(jyqEntity)
        }

        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text =
            "观看：${AudioRoomManager.onlineUserIds.size}"
        // Normal-layout count: online ids plus hostInfoBean.online_int minus 1, floored at 0.
        // Example: 5 ids and online_int 10 show 14观看; no ids and no info give -1, shown as 0.
        var onlineNum =
            AudioRoomManager.onlineUserIds.size + (hostInfoBean?.online_int ?: 0) - 1
        if (onlineNum < 0) {
            onlineNum = 0
        }
        mPresent.findViewById<TextView>(R.id.chat_online_num).text = "${onlineNum}观看"

        AudioRoomManager.roomSession?.let {
            // Energy is popularity plus five per online id: 200 with 4 ids gives 220.
            var popular_int =
                (it as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5
            var power_str =
                SpannableString("能量：" + popular_int)
            power_str.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.power_tv)?.text = power_str
        }
    }

    /**
     * Empty or locked seats (uid 0 or less) open seat operations for host and managers: 1 lock
     * toggle, 2 invite, 4 clear charm, and managers also 3 to take the seat. Others are refused on
     * a locked seat (uid -1) and otherwise request it. A taken seat opens the user card.
     */
    override fun onMicClick(view: View, userInfo: UserInfo, position: Int) {
        if (userInfo.uid <= 0) {
            if (AudioRoomManager.isRoomHost()) {
                MicOperateDialog.newInstance(userInfo)
                    .setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperateClick(type: Int) {
                            when (type) {
                                // uid -1 passes 0 and any other empty seat passes -1 as the first
                                // argument; seats go out 1-based.
                                1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, position + 1)
                                2 -> inviteToSeat(position + 1)
                                4 -> CommonDialogBuild().setTitle("提示")
                                    .setContent("是否清除麦序魅力值？")
                                    .setContext(this@RoomActivity).setCancelText("取消").setConfirmText("清除")
                                    .setListener(object : CommonDialogListener() {
                                        override fun onConfirm() {
                                            roomVm.clearMicCharm(position + 1)
                                        }
                                    }).build().show()
                            }
                        }
                    }).show(supportFragmentManager)
            } else if (AudioRoomManager.isRoomManager()) {
                MicOperateDialog.newInstance(userInfo)
                    .setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperateClick(type: Int) {
                            when (type) {
                                1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, position + 1)
                                2 -> inviteToSeat(position + 1)
                                3 -> requestMic(userInfo, position)
                                4 -> CommonDialogBuild().setTitle("提示")
                                    .setContent("是否清除麦序魅力值？")
                                    .setContext(this@RoomActivity).setCancelText("取消").setConfirmText("清除")
                                    .setListener(object : CommonDialogListener() {
                                        override fun onConfirm() {
                                            roomVm.clearMicCharm(position + 1)
                                        }
                                    }).build().show()
                            }
                        }
                    }).show(supportFragmentManager)
            } else {
                if (userInfo.uid == -1) {
                    ToastUtil.show(this, "麦已上锁，无法上麦")
                    return
                }
                requestMic(userInfo, position)
            }
        } else if (DoubleClickUtil.canClick()) {
            showUserCard(userInfo)
        }
    }

    /**
     * In a station room seat 0 needs noble status and other seats need a guard or manager; others
     * see the privilege dialog with 0 or 1. Other room types go straight to enterMic.
     */
    private fun requestMic(userInfo: UserInfo, position: Int) {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            when (position) {
                0 -> {
                    if (UserInfoManager.getUserInfo()!!.noble_status) {
                        enterMic(position)
                    } else {
                        PrivilegeDialog(0).show(supportFragmentManager)
                    }
                }
                else -> {
                    if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard() == -1 && !AudioRoomManager.isRoomManager()) {
                        PrivilegeDialog(1).show(supportFragmentManager)
                    } else {
                        enterMic(position)
                    }
                }
            }
        } else {
            enterMic(position)
        }
    }

    /**
     * Off a seat, modes 0, 2 and 3 take seat position + 1 and mode 1 visitors are asked to apply;
     * other modes do nothing. A seated user moves with true as the last argument.
     */
    private fun enterMic(position: Int) {
        if (AudioRoomManager.micPosition == 0) {
            when (AudioRoomManager.chatMode) {
                0, 2, 3 -> {
                    roomVm.upMic(this, position + 1, false)
                }
                1 -> {
                    //如果是游客模式 需要先弹提示
                    if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                        CommDialog().CommDialog(this, "申请上麦", "当前房间仅邀请上麦，是否申请上麦", false,
                                R.color.main_red, "确认", "取消", object : CommDialog.Callback {
                            override fun onOK() {
                                roomVm.applyMic()
                            }
                            override fun onCancel() {
                            }
                        })
                    } else {
                        roomVm.upMic(this, position + 1, false)
                    }
                }
            }
        } else {
            roomVm.upMic(this, position + 1, true)
        }
    }

    /**
     * Keys are uids as text. When the host speaks the wave for the layout starts, otherwise both
     * waves stop. Each seat's mic_speaking flag is then set from the map and redrawn; keys {"12"}
     * mark only the seat with uid 12.
     */
    private fun updateMicSpeaking(micids: HashMap<String, Int>) {
        if (micids.containsKey(AudioRoomManager.roomSession?.hostUid)) {
            if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
                mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility = View.VISIBLE
                mPresent.findViewById<WaveView>(R.id.station_mic_water).startWave()
            } else {
                mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.VISIBLE
                if (!mPresent.findViewById<PAGView>(R.id.mic_water).isPlaying) mPresent.findViewById<PAGView>(
                    R.id.mic_water
                )
                    .play()
            }
        } else {
            mPresent.findViewById<PAGView>(R.id.mic_water).stop()
            mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            mPresent.findViewById<WaveView>(R.id.station_mic_water).stopWave()
        }
        if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo).mic_speaking =
                        micids.containsKey((mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                            .data[i] as UserInfo).uid.toString())
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                    .updateMic(i, mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                        .data[i] as UserInfo)
            }
        } else {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                mPresent.findViewById<MicView>(R.id.mic_rv)
                    .data[i].mic_speaking =
                        micids.containsKey(mPresent.findViewById<MicView>(R.id.mic_rv)
                            .data[i].uid.toString())
                mPresent.findViewById<MicView>(R.id.mic_rv).updateMic(i,
                            mPresent.findViewById<MicView>(R.id.mic_rv)
                                    .data[i] as UserInfo)
            }
        }
    }

    //点击用户弹框
    private lateinit var personUserCardDialog: PersonUserCardDialog

    // true while no red packet countdown is running
    private var isCountDownFinished = true

    /**
     * 显示房间密码弹窗
     */
    private fun showPasswordDialog(roomSession: RoomSession) {
        // Cancel moves to the next room when the list holds more than one, else finishes. Confirm
        // ignores empty input and rejects fewer than six characters after trimming with a toast;
        // otherwise the password is stored on the list entry and the room change is dispatched.
        val dialog = PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                if (RoomListManager.instance.getRoomList().size > 1) {
                    autoScrollToNextRoom()
                } else {
                    this@RoomActivity.finish()
                }
                dialog.dismiss()
            }

            override fun onConfirm(dialog: PasswordDialog, password: String) {
                if (TextUtils.isEmpty(password)) {
                    return
                }
                if (password.trim().length < 6) {
                    Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT).show()
                    return
                }
                RoomListManager.instance.getRoom(roomSession).password = password
                AudioRoomManager.disPatchChangeRoom(roomSession)
                dialog.dismiss()
            }

        })
        dialog.show()
    }

    /**
     * Submits the reason code with the target and report type as strings; cancel does nothing.
     */
    private fun showReportDialog(targetId: String, reportType: Int) {
        val dialog = ReportDialog(
            this, reportType,
            object : ReportDialog.CallBack {
                override fun onSubmit(dialog: ReportDialog, reason: Int) {
                    roomVm.report(targetId, reportType.toString(), reason.toString())
                }

                override fun onCancel(dialog: ReportDialog) {

                }
            })
        dialog.show()
    }

    /**
     * Blocked in the sanGuo room. A new card is built each time; its send button opens the gift
     * sheet with host, seats and kissBean, and its fan group button opens the fans page for that
     * user.
     */
    override fun showUserCard(msg: UserInfo) {
        if (AudioRoomManager.sanGuoMsgFilter()) {
            return
        }

        personUserCardDialog = PersonUserCardDialog(msg, this)

        personUserCardDialog.setOnClickMoreListener(object :
            PersonUserCardDialog.PersonalClickMoreListener {
            override fun onSendClick() {
                giftDialog.show(supportFragmentManager)
                giftDialog.setData(
                    hostInfo,
                    micUserInfos, kissBean
                )
            }

            override fun onFanGroupClick(uid: String) {
                val model = WebTransportModel()
                model.url = WebUrlConfig.fansList
                model.title = "粉丝团管理"
                model.agentId = uid
                if (model.url?.length!! > 0) showWebDialog(model)
            }
        })
        personUserCardDialog.show(supportFragmentManager)

    }

    /**
     * Counts down until the first red packet expires, then drops it and moves on to the next one.
     */
    private fun startRedPacketCountDown(millisInFuture: Long) {
        // Marks a countdown as running; a duration of 0 or less finishes at once, so an already
        // expired first packet is dropped right away.
        redPacketTimer?.cancel()
        isCountDownFinished = false
        redPacketTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                if (redPacketList.isEmpty()) {
                    return
                }
                // The timed packet is dropped from the front when its timer ends.
                redPacketList.removeAt(0)
                redPacketTimer?.cancel()
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPacketList.size}个"
                val millisPerSecond: Long = 1000
                // expired_at is in seconds and is scaled to milliseconds before comparing with
                // the wall clock, e.g. 1000 becomes 1000000 ms; values already in the past are
                // dropped here before the next timer starts.
                while (redPacketList.size > 0 && redPacketList[0].expired_at * millisPerSecond <= System.currentTimeMillis()) {
                    redPacketList.removeAt(0)
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPacketList.size}个"
                }
                // The next packet gets its own countdown; an empty list hides the slot and allows
                // a new start.
                if (redPacketList.size > 0) {
                    startRedPacketCountDown(
                        redPacketList[0].expired_at * millisPerSecond - System.currentTimeMillis()
                    )
                } else {
                    mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text = "0个"
                    isCountDownFinished = true
                }
            }

            // Ticks show whole seconds left: 9500 ms shows 9s.
            override fun onTick(millisUntilFinished: Long) {
                mPresent.findViewById<TextView>(R.id.red_packet_time_tv).text = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    /**
     * Reads private messages as JSON with userAction and msg. DIVERSION_STATE updates the
     * diversion button and daily count outside the sanGuo room, and UPDATE_INFO sets the stored
     * user's level. Parse errors are dropped, and true is returned on every path.
     */
    override fun onNewMsg(msg: C2CMsg): Boolean {
        if (msg is C2CMsgBean) {
            val c2CMsgBean = msg
            if (c2CMsgBean.txtContent == null) {
                return true
            }
            try {
                val jsonObject = JSONObject(c2CMsgBean.txtContent)
                val msgJson = jsonObject.optJSONObject("msg")
                val action = jsonObject.optInt("userAction")

                if (action == MsgType.DIVERSION_STATE.value) {
                    if (!AudioRoomManager.sanGuoMsgFilter()) {

                        val status = msgJson.optInt("status")
                        val num = msgJson.optInt("num")
                        diversionStatus = status
                        when (status) {
                            0 -> {
                                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                                mPresent.findViewById<TextView>(R.id.tv_diversion).setText("点击接单")
                            }
                            1 -> {
                                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                                mPresent.findViewById<TextView>(R.id.tv_diversion).setText("接单中")
                            }
                            2 -> {
                                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.studio_wwc_img_n)
                                mPresent.findViewById<TextView>(R.id.tv_diversion).setText("接单中")
                            }
                        }
                        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).setText("今日可接" + num + "次")
                    }
                }
                if (action == MsgType.UPDATE_INFO.value) {
                    val nowInfo = UserInfoManager.instance.getUserInfo()!!
                    val level = msgJson.optString("level")
                    nowInfo.level = level

                }

            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Shows the music icon of the current layout; playing starts the rotation with a linear
     * interpolator, paused clears it.
     */
    override fun setMusicPlaying(isPlaying: Boolean) {
        val musicIvViewId =
            if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
        mPresent.findViewById<ImageView>(musicIvViewId).visibility = View.VISIBLE
        if (isPlaying) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.anim_music_play)
            val lin = LinearInterpolator()
            anim.setInterpolator(lin)
            val iconImageViewId =
                if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
            mPresent.findViewById<ImageView>(iconImageViewId).startAnimation(anim)
        } else {
            val iconImageViewId =
                if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
            mPresent.findViewById<ImageView>(iconImageViewId).clearAnimation()

        }
    }

    /**
     * For each receiver a GIFT message is sent through channelVm and added to chat; then one
     * flight runs from the gift button to each receiver's seat view. giftNum must be numeric.
     */
    private fun sendGiftMessages(
        msg: MsgBean,
        giftBean: GiftItemBean,
        roomFrom: UserInfo,
        avatarList: ArrayList<UserInfo>
    ) {

        avatarList.forEach {
            val to = UserInfo()
            to.avatar = it.avatar
            to.nickname = it.nickname
            to.uid = it.uid
            val msgNew = MsgGiftMsg()
            msgNew.userAction = MsgType.GIFT.value
            val message = Msg().apply {
                chatId = msg.msg!!.chatId
                fromUserInfo = roomFrom
                toUserInfo = to
                content = msg.msg!!.content
                this.giftBean = giftBean

            }
            msgNew.msg = message
            channelVm.sendMsg(msgNew)
            addActionMessage(msgNew)
        }

        GiftManager.getInstance().showGift(
            Integer.parseInt(giftBean.giftNum),
            giftBean.animation,
            giftBean.img,
            mPresent.findViewById<ImageView>(R.id.send_gift_btn),
            mapToMicViews(avatarList)
        )

    }

    private var saveTime: Long = 0
    private val emojiDialog by lazy { EmojiDialog() }
    private val raiderStartDialogFragment by lazy { RaiderStartDialogFragment() }
    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    /**
     * Category 12 gifts post to chat only when named and show an effect on the receiver's seat.
     * Other gifts post unless cid is "1"; outside station rooms, non-cid-1 gifts fly to the
     * receiver and cid-1 gifts from others go to the big gift show as type 2. Station rooms then
     * rebuild the energy counter.
     */
    private fun sendGiftMessage(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: UserInfo?
    ) {
        val giftBeanMsg = MsgGiftMsg()
        giftBeanMsg.userAction = MsgType.GIFT.value
        val giftMsg = Msg()
        giftMsg.chatId = msgBean.msg!!.chatId
        giftMsg.fromUserInfo = fromUserInfo
        giftMsg.toUserInfo = toUserInfo
        giftMsg.content = msgBean.msg!!.content
        giftMsg.giftBean = giftBean
        giftBeanMsg.msg = giftMsg
        if (Integer.parseInt(giftBean.category) == 12) {
            if (!TextUtils.isEmpty(giftBean.giftName)) {
                channelVm.sendMsg(giftBeanMsg)
                addActionMessage(giftBeanMsg)
            }
            GiftManager.getInstance().showGiftEffect(giftBean, findMicViewAt(toUserInfo!!.uid))
        } else {
            if (!TextUtils.equals(giftBean.cid, "1")) {
                channelVm.sendMsg(giftBeanMsg)
                addActionMessage(giftBeanMsg)
            }
            if (AudioRoomManager.roomSession?.roomType != 2) {
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    GiftManager.getInstance().showGiftAnimation(Integer.parseInt(giftBean.giftNum), giftBean.animation,
                        giftBean.img, mPresent.findViewById<ImageView>(R.id.send_gift_btn),
                        findMicViewAt(toUserInfo!!.uid))
                } else {
                    // The user's own cid-1 gifts are not replayed here.
                    if (!TextUtils.equals(fromUserInfo.uid.toString(), UserInfoManager.getUserInfo()!!.uid.toString())) {
                        val giftAnimationModel = GiftAnimationModel()
                        val userInfoModel = UserInfoModel()
                        // The sender's details are copied only when there is a receiver.
                        if (toUserInfo != null) {
                            userInfoModel.avatar = fromUserInfo.avatar
                            userInfoModel.nickname = fromUserInfo.nickname
                            userInfoModel.level = fromUserInfo.level
                            userInfoModel.vip_level = fromUserInfo.vip_level
                            userInfoModel.uid = fromUserInfo.uid
                        }
                        val model: GiftAnimationModel = giftAnimationModel.voiceMakeGiftAnimationModel(
                            giftBean.multi_num,
                            giftBean,
                            fromUserInfo.uid.toString(),
                            Integer.parseInt(giftBean.giftNum),
                            toUserInfo!!.nickname,
                            userInfoModel
                        )
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(2)
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(2)
                        if (animationFactory != null && model.getGiftAmount() != 0) {
                            animationFactory!!.onNewAnimaArrive(model)
                        }
                    }
                }

            }
        }
        // Room type 2 shows an energy counter built from contributions and online users
        if (AudioRoomManager.roomSession?.roomType == 2) {
            val spannableString = SpannableString(
                "能量：${AudioRoomManager.contribute + AudioRoomManager.onlineUserIds.size * 5}"
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mPresent.findViewById<TextView>(R.id.power_tv).text = spannableString
        }
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
    }

    private fun handleEnterRoom(bean: EnterRoomBean) {

    }

    override fun initAdapter() {
    }
}
