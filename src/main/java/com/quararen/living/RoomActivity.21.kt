package com.quararen.living

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MicOperateDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Job
import org.libpag.PAGView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0L

    private var countDownTimer: CountDownTimer? = null
    private lateinit var presentView: ViewGroup
    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    @vm
    lateinit var roomVm: RoomVm
    private val animationFactory = AnimationFactory()
    private var coroutineJob: Job? = null

    private var enterTime = 0L
    private var micIndex = 0
    private var d = 0

    /**
     * 聊天消息
     */
    private fun handleChatMsg(bean: MsgBean) {
        // The sender's uid is compared as a string with hostUid. A host JOIN_CHAT shows the host
        // as chatting. Any other action from the host shows offline.
        if (bean.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            if (bean.userAction == MsgType.JOIN_CHAT.value) {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_host_offline)
            }
        }
        // Senders with super_manager 1 get no entry effect.
        if (bean.userAction == MsgType.JOIN_CHAT.value && bean.msg!!.fromUserInfo.super_manager != 1) {
            var jyqEntity = NobleEntryEffectsView(this)
            // The body effect is set only when body_img is non-empty and effects is non-zero. A
            // mystery user shows level 0.
            if (bean.msg!!.fromUserInfo.body_img.isNotEmpty() && bean.msg!!.fromUserInfo.effects != 0) {
                jyqEntity.showBodyEffect(
                    bean.msg!!.fromUserInfo.effects,
                    bean.msg!!.fromUserInfo.head_img,
                    bean.msg!!.fromUserInfo.body_img
                )
                // Throws if wealth_level is null, unless the user is a mystery user.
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
            // The view is queued even when none of the effects above were set.
            presentView.findViewById<BarrageView>(R.id.bv_horn).addBarrage(jyqEntity)
        }

        // This count is the raw online set size, with no host offset.
        presentView.findViewById<TextView>(R.id.station_chat_online_num).text =
            "观看：${AudioRoomManager.onlineUserIds.size}"
        // Combines the live member count with the host's online_int and subtracts one, then clamps
        // at zero. Example: 3 ids and no host info gives 2; an empty set and no host info gives
        // -1, shown as "0观看".
        var onlineNum =
            AudioRoomManager.onlineUserIds.size + (hostInfoBean?.online_int ?: 0) - 1
        if (onlineNum < 0) {
            onlineNum = 0
        }
        presentView.findViewById<TextView>(R.id.chat_online_num).text = "${onlineNum}观看"

        AudioRoomManager.roomSession?.let {
            // Energy is the host's popularity plus 5 per online member. Example: popularity 100
            // with 4 online gives "能量：120".
            var popular_int =
                (it as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5
            var power_str =
                SpannableString("能量：" + popular_int)
            // Range 0..2 colours only the two characters "能量", leaving the colon and the number in
            // the default colour.
            power_str.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.power_tv)?.text = power_str
        }
    }

    override fun onMicClick(view: View, userInfo: UserInfo, position: Int) {
        // A uid of 0 or below is an empty or locked seat and opens seat actions. A real occupant
        // opens the user card, throttled by DoubleClickUtil.
        if (userInfo.uid <= 0) {
            if (AudioRoomManager.isRoomHost()) {
                MicOperateDialog.newInstance(userInfo)
                    .setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperateClick(type: Int) {
                            when (type) {
                                // A seat uid of -1 marks a locked seat, so a locked seat is sent 0
                                // and any other seat is sent -1. Seat numbers sent to roomVm are
                                // 1-based, hence position + 1.
                                1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, position + 1)
                                2 -> roomVm.inviteToMic(position + 1, userInfo)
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
                                // Unlike the host menu, the manager menu also handles type 3 by
                                // requesting the seat for itself.
                                1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, position + 1)
                                2 -> roomVm.inviteToMic(position + 1, userInfo)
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
                // Ordinary users cannot take a locked seat. Hosts and managers never reach this
                // check.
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

    private fun requestMic(userInfo: UserInfo, position: Int) {
        // In roomType 2, seat 0 needs noble_status. The other seats are refused only when is_guard
        // is -1 and the user is not a manager. Other room types skip both checks.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            when (position) {
                0 -> {
                    // Throws if the current user info is null.
                    if (UserInfoManager.getUserInfo()!!.noble_status) {
                        enterMic(position)
                    } else {
                        PrivilegeDialog(0).show(supportFragmentManager)
                    }
                }
                else -> {
                    if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1 && !AudioRoomManager.isRoomManager()) {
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

    private fun enterMic(position: Int) {
        // micPosition 0 takes a seat with the flag false. Any other value calls upMic with true. A
        // chatMode outside 0..3 does nothing.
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

    private fun updateMicSpeaking(micids: HashMap<String, Int>) {
        // micids keys are uid strings, so hostUid is matched as a string. Room type 2 uses the
        // WaveView ring and other rooms use the PAG animation.
        if (micids.containsKey(AudioRoomManager.roomSession?.hostUid)) {
            if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
                presentView.findViewById<WaveView>(R.id.station_mic_water).visibility = View.VISIBLE
                presentView.findViewById<WaveView>(R.id.station_mic_water).startWave()
            } else {
                presentView.findViewById<PAGView>(R.id.mic_water).visibility = View.VISIBLE
                // Checking isPlaying keeps repeated speaking updates from restarting the
                // animation.
                if (!presentView.findViewById<PAGView>(R.id.mic_water).isPlaying) presentView.findViewById<PAGView>(
                    R.id.mic_water
                )
                    .play()
            }
        } else {
            // Both indicators are stopped because the room type is not checked here.
            presentView.findViewById<PAGView>(R.id.mic_water).stop()
            presentView.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            presentView.findViewById<WaveView>(R.id.station_mic_water).stopWave()
        }
        if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
            // Every seat's mic_speaking is reset from micids, so seats absent from the map go
            // silent, and each index is redrawn.
            for (i in 0 until presentView.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                (presentView.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo).mic_speaking =
                        micids.containsKey((presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                            .data[i] as UserInfo).uid.toString())
                presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                    .updateMic(i, presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                        .data[i] as UserInfo)
            }
        } else {
            for (i in 0 until presentView.findViewById<MicView>(R.id.mic_rv).data.size) {
                presentView.findViewById<MicView>(R.id.mic_rv)
                    .data[i].mic_speaking =
                        micids.containsKey(presentView.findViewById<MicView>(R.id.mic_rv)
                            .data[i].uid.toString())
                presentView.findViewById<MicView>(R.id.mic_rv).updateMic(i,
                            presentView.findViewById<MicView>(R.id.mic_rv)
                                    .data[i] as UserInfo)
            }
        }
    }

}
