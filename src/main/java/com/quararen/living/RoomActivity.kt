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

/**
 * 音频房间 Activity
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    MicClickListener,
    ShowUserCardListener,
    OnMusicIconListener,
    WordClickListener,
    C2CimMsgListener,
    ImConnectListener,
    RoomMsgCallback {

    private var enterTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private var layoutManager: ScrollSpeedLinearLayoutManger? = null
    private lateinit var hostInfo: UserInfo
    private var redPacketBean: RedPacketBaseBean? = null
    private lateinit var kissBean: EnterRoomBean.KissBean
    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    @vm
    lateinit var userVm: UserVm
    private var openChestDialog: OpenChestDialog? = null

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm
    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private var wordListAdapter: WordListAdapter? = null
    private var chatHtmlGameDialog: ChatHtmlGameDialog? = null
    private var personUserCardDialog: PersonUserCardDialog? = null
    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var webFullDialog: WebFullFragmentDialog2? = null
    private var animationFactory: AnimationFactory? = null
    private var guardHeaders: ArrayList<UserInfo>? = null
    private lateinit var micUserInfos: List<UserInfo>
    private var coroutineJob: Job? = null
    private var lastTime: Long = 0
    private var countDownTimer2: CountDownTimer? = null
    private var secondPresent: ViewGroup? = null
    private var coroutineJob2: Job? = null
    private var currentIndex: Int = 0
    private var isFirst: Boolean = false
    private var progress: Int = 0
    private var total: Int = 0
    private var position: Int = 0
    private var countDownSeconds: Int = 60
    private var canShow: Boolean = true
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    /**
     * Created once on first use and reused for every later gift action and receiver refresh.
     */
    private val giftDialog: GiftDialog by lazy { GiftDialog() }
    private var page: Int = 1
    private var content: String = ""
    private var isFirstLoad: Boolean = true
    /**
     * Starts as visitor until the room reports another role.
     */
    private var roleType: RoleType = RoleType.type_room_visitor

    /**
     * Handles the seat button in regular rooms: with no seat it takes or applies for one depending
     * on chat mode; with a seat it asks before leaving.
     */
    private fun onMicClick() {
        // A mic position of 0 means the user holds no seat; any other value leads to the leave
        // confirmation in the else branch.
        if (AudioRoomManager.getMicPosition() == 0) {
            when (AudioRoomManager.getChatMode()) {
                0 -> //普通模式
                {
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
                                    // The application is sent only after the user confirms;
                                    // cancelling sends nothing.
                                    roomVm.applyForMic()
                                }
                            })
                            .build().show()
                    }
                }
                // Mode 1 is invite-only for visitors: they can only apply, while every other role
                // follows the same seat check as mode 0.
                1 ->
                {
                    // The role is read from AudioRoomManager on each click, not from the roleType
                    // field.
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
                        // Leaving the seat runs only after the user confirms the dialog.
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
     * Handles the seat button in station rooms, where the host manages applications and other
     * users take, apply for or leave a seat.
     */
    private fun upToMicStationBtn() {

        // The host never takes a seat from this button; it opens the applicant list and hides the
        // station apply notice that updateApplyNotice makes visible for the host.
        if (AudioRoomManager.isRoomHost()) {
            ApplyListDialog().show(supportFragmentManager)
            mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility = View.GONE
        } else {
            if (AudioRoomManager.getMicPosition() == 0) {
                //当前用户不在麦位
                when (AudioRoomManager.getChatMode()) {
                    // Station rooms check the seat view's own capacity per mode: overall seats in
                    // mode 0, noble seats in mode 2, guard seats in mode 3.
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
                    // Mode 4 never switches seats or sends an application; it only opens
                    // PrivilegeDialog.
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
     * Must be called again after seat, host or mic state changes, since icons and visibility are
     * set only here.
     */
    private fun updateMicButtons() {
        // 电台房间只刷新电台麦位按钮，其他房间刷新麦位按钮、麦克风状态和表情按钮
        val roomSession =
            AudioRoomManager.getRoomSession()
        // Room type 2 uses the station layout (station_* views); every other type, and a null
        // session, uses the regular mic_rv layout.
        if (roomSession != null && roomSession.getRoomType() == 2) {
            // The go button shows when the station seat list has any entry or the user is the
            // host; the host keeps whatever icon the button already has.
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setVisibility(if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size > 0 || AudioRoomManager.isRoomHost()) View.VISIBLE else View.GONE)
            if (!AudioRoomManager.isRoomHost()) {
                if (AudioRoomManager.getMicPosition() != 0) {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else if (AudioRoomManager.getMicPosition() == 0 && !AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            // Chat modes other than 0 and 1 have no case here, so the go button keeps its previous
            // icon.
            when (AudioRoomManager.getChatMode()) {
                0 -> mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_up)
                // In mode 1 only visitors see the waiting icon, matching onMicClick where only
                // visitors are forced to apply.
                1 -> if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                    mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_up)
                } else {
                    mPresent.findViewById<ImageView>(R.id.mic_go_btn).setImageResource(R.drawable.chatting_mic_wait)
                }
            }
        } else {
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
     * Only ever shows notices; hiding them is left to the handlers that open the related dialogs.
     */
    private fun updateApplyNotice() {
        val roomSession =
            AudioRoomManager.getRoomSession()
        // A null session falls back to the regular apply notice.
        if (roomSession != null && roomSession.getRoomType() == 2) {
            if (AudioRoomManager.isRoomHost()) {
                mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility = View.VISIBLE
            } else if (AudioRoomManager.isRoomManager()) {
                mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility = View.VISIBLE
            }
        } else {
            // In non-station rooms the apply notice is shown whatever the caller's role.
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the gift dialog's receivers in line with the current seat occupants.
     */
    private fun refreshGiftDialog() {
        // The seat list is re-read on every call, even while the dialog is hidden, so micUserInfos
        // always holds the latest MicView list.
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).getMicList()
        // Reading giftDialog creates it on first access through the lazy delegate; it stays hidden
        // until shown elsewhere.
        if (giftDialog.isVisible()) {
            // hostInfo and kissBean are lateinit, so this must only run after both are assigned,
            // or Kotlin throws UninitializedPropertyAccessException.
            giftDialog.setReceivers(
                hostInfo,
                micUserInfos,
                kissBean
            )
        }
    }
}
