package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.PkType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.RoomListManager
import com.quararen.base.TipHelper
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.banner.Banner
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.LiveFinishDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.quararen.living.view.TextBannerView
import com.quararen.ut.SpUtil
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.SkinConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.numberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    @vm
    lateinit var userVm: UserVm

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var mPresent: ViewGroup

    private var countDownTimer: CountDownTimer? = null

    private var active = false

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
                showPushAnchor(
                    data.auid,
                    data.nickname,
                    data.avatar,
                    data.message,
                    data.uid,
                )
            }
        }

        roomVm.newMessageLiveData.a(this) {

            // Rooms of type 2 use a different notice view.
            val ownNotice =
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    mPresent.findViewById<TextView>(R.id.station_msg_notice)
                } else {
                    mPresent.findViewById<TextView>(R.id.msg_notice)
                }
            ownNotice.visibility = View.VISIBLE


            // The remind and tip icon appear only when MsgSwitchState is set. It defaults to
            // false. The notice above is shown either way.
            if (SpUtil.getInstance("MsgSwitch").getBoolean("MsgSwitchState", false)) {
                TipHelper.remind(this, 500L)
                // Cancel any running timer so that a new message restarts the full 5-second
                // window. Otherwise an older timer could hide the tip early.
                countDownTimer?.cancel()
                val ivTips = mPresent.findViewById<ImageView>(R.id.iv_message_tips)
                ivTips.visibility = View.VISIBLE
                // Only onFinish matters. The tip icon stays visible for 5000 ms, and the ticks are
                // ignored.
                countDownTimer = object : CountDownTimer(5000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        val ivTips = mPresent.findViewById<ImageView>(R.id.iv_message_tips)
                        ivTips.visibility = View.GONE
                    }
                }
                countDownTimer?.start()
            }
        }

        roomVm.roomInfo.a(this) {
            if (AudioRoomManager.sanGuoMsgFilter()) {
                mPresent.findViewById<FrameLayout>(R.id.root_view)
                    .background = getDrawable(R.drawable.room_default_bg6)
            } else if (SkinConfig.isSkin) {
                ImgUtil.loadImage(
                    this,
                    SkinConfig.roomBg[(0 until SkinConfig.roomBg.size).random()],
                    mPresent.findViewById(R.id.iv_background)
                )
            }

            // Room data is requested again only when the room list holds exactly one entry.
            if (RoomListManager.getRoomList().size == 1){
                roomVm.requestRoomData(1, it.roomType)
            }
            refreshHostUser(it.joinChatBean.host_info)
            refreshRoomInfo(it)
            startRoomTimer()

            showRedPacketDialog()

            requestMicPermission()
            // The view model is told the room is loaded only after the views, timer, red packet
            // dialog and mic permission request are set up.
            roomVm.onRoomInfoLoaded()
        }
        roomVm.enterRoom.a(this) {
            // active is true when module_hide is 1. It hides the reward, blind box and egg
            // entries, and the gift dialog is told the same.
            active = it.module_hide == 1
            getGiftDialog().setModuleHidden(active)
            if (active) {
                mPresent.findViewById<FrameLayout>(R.id.flTodayReword).visibility = View.GONE


                mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.GONE
            } else {
                // With type 1 the blind box stays INVISIBLE, so it keeps its layout space, and the
                // egg button is shown instead.
                if (it.blind_box.type == 1) {
                    mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
                    mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
                } else {
                    // The game URL is the game host plus the relative url from the server. It is
                    // set even when the three-countries icon replaces the server icon.
                    WebUrlConfig.blindBoxGameUrl =
                        EnvironmentConfig.HOST_GAME_URL + it.blind_box.url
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
            refreshEnterRoom(it)
            if (!AudioRoomManager.sanGuoMsgFilter()) {
                handleEnterRoom(it)
            }
            ImgUtil.loadImage(
                this,
                it.anchor_task.icon,
                mPresent.findViewById(R.id.iv_up_mic)
            )
            // The listener captures this enter-room payload, so the task url stays fixed until the
            // next enterRoom update rebinds it.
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
            setKissBean(it.kiss)
            // A non-empty first_recharge_url opens its web dialog at once on entering, without
            // waiting for a tap.
            if (!it.first_recharge_url.isNullOrEmpty()) {
                val model = WebTransportModel()
                model.url = it.first_recharge_url
                model.title = "首充"
                model.agentId = AudioRoomManager.roomSession?.hostUid
                if (model.url.isNotEmpty()) {
                    showWebDialog(model)
                }
            }
            if (!it.immortal.url.isNullOrEmpty()) {
                openUrl(it.immortal.url)
            }
            handlePkInfo(it.roomPkInfo)
            // A positive end_time shows the first-charge icon, unless the three-countries mode is
            // on. Zero or less hides it.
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
                    // end_time is used as a duration in seconds, not a timestamp. For example,
                    // 3600 becomes 3,600,000 ms, so the icon hides after an hour. This timer is
                    // never stored, so nothing cancels it.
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

            // The value "0" means no entry effect. Any other value, null included, is broadcast to
            // the room's IM group. A null roomSession throws here.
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

            // In three-countries mode the game tip is shown on every enter-room update.
            if (AudioRoomManager.sanGuoMsgFilter()) {
                showTip(
                    "gameSanGuo/index.html",
                    WebUrlConfig.threeCountriesGameUrl,
                    4
                )
            }
            numberFormat(10)
        }
        roomVm.joinedRoomInfo.a(this) {
            refreshRoomInfo(it)
        }
        roomVm.ownRoomUser.a(this) {
            refreshRoomUser(it)
        }

        roomVm.hostUser.a(this) {
            refreshHostUser(it)
        }

        roomVm.micUsers.a(this) {
            refreshMicUsers(it)
        }

        roomVm.micSpeakingLiveData.a(this) {
        }

        roomVm.roomParamsLiveData.a(this) {
            handleParams(it)
        }


        roomVm.actionMsgLiveData.a(this) {
            handleMsg(it as MsgBean)
        }

        roomVm.chatMsgLiveData.a(this) {
            val wordList = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            wordList.visibility = View.VISIBLE
            channelVm.cacheMessages(it)
            wordListAdapter.addMessages(it)
            // The 20 ms delay gives the adapter time to take the new messages before scrolling. On
            // a rejoin it jumps there, otherwise it scrolls smoothly.
            lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    if (it.isNullOrEmpty().not()) {
                        if (AudioRoomManager.isReJoin) {
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .scrollToPosition(it.size - 1)
                        } else {
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .smoothScrollToPosition(it.size - 1)

                        }
                    }
                }
            }

        }

        roomVm.textStatusLiveData.a(this) {
            // speak 0 allows typing, so the input dialog opens. Any other value shows the
            // remaining mute time instead.
            if (it.speak == 0) {
                getInputDialogFor().show(supportFragmentManager)
            } else {
                ToastUtil.showMessage(this, "禁言剩余时间${it.time}")
            }
        }

        roomVm.roomSessionLiveData.a(this) {
            updateSession(it)
        }

        roomVm.redPacketLiveData.a(this) {
            redPacketBaseBean = it
            redPacketList.clear()
            redPacketList.addAll(it.collections)
            if (redPacketList.isNotEmpty()) {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                    .visibility = View.VISIBLE
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                    .text = "${redPacketList.size}个"
                // expired_at is in seconds, so it is scaled to milliseconds before taking the time
                // left on the first packet only. For example, expired_at 1,000,100 and a current
                // time of 1,000,000,000 ms give 100,000 ms. A packet that has already expired
                // gives a negative value.
                updateRoomId(redPacketList[0].expired_at * 1000 - System.currentTimeMillis())
            } else {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                    .visibility = View.INVISIBLE
                setAutoScrollEnabled(true)
            }
        }
        roomVm.liveFinishLiveData.a(this) {
            LiveFinishDialog(this, it).show()
        }

        roomVm.bannerLiveData.a(this) {
            // An empty list leaves the banner as it was.
            if (it.isNotEmpty()) {
                mPresent.findViewById<Banner>(R.id.banner)?.setBannerData(it.toCollection(arrayListOf()))
            }
        }
        roomVm.followResultLiveData.a(this) {
            // Only follow results of type 0 enable auto-scroll. A group ROOM_COLLECT message goes
            // out only when is_send is 1 as well. Both !! throw when there is no room session.
            applyAutoScroll(it.type == 0)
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
        roomVm.hourRankLiveData.a(this) {
            mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                if (it.distance.isNotEmpty()) listOf(
                    "${it.pink} >",
                    "${it.distance} >"
                ) else listOf(
                    "${it.pink} >"
                ), true
            )
        }
        roomVm.appearLiveData.a(this) {
            if (it.isShow_toast) {
                ToastUtil.showText(this, it.text)
            }
        }

        roomVm.pkInfoLiveData.a(this) {
            // A null PK update is ignored. The MVP and starter uids and the session status are
            // stored before dispatching. Only in-PK and punish states resync the timer. Every
            // non-null update redraws the seats.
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
        channelVm.delayLiveData.a(this) {
            mPresent.findViewById<TextView>(R.id.delay_tv)?.let { textView ->
                textView.visibility = View.VISIBLE
                textView.text = "${it}ms"
                // The delay is colour-coded: 1–100 ms is green, 101–200 ms is orange, and anything
                // else is red, including 0 and negative values. For example, 150 is orange.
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
        roomVm.micUpdateLiveData.a(this) {
            findViewById<BaseMicView>(R.id.mic_rv).setData(it)
        }

        roomVm.heartBeatLiveData.a(this) {
            when (it.user_status) {
                // Status 1 needs no action.
                1 -> {

                }
                2 -> {
                    // micPosition 0 means no seat is held, so status 2 acts only while this user
                    // still holds one.
                    if (AudioRoomManager.micPosition != 0) {
                        // Charm rooms notify the view model before the position is cleared.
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

                            mPresent.findViewById<MicView>(R.id.mic_rv).updateMicSeat(i,
                                UserInfo().apply {
                                    this.nickname = "虚位以待"
                                    // Seat types are 1-based, so index 0 becomes seat 1.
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
                        // Local seats are reset first, then the leave-mic handling runs, then the
                        // mic state is redrawn.
                        onLeaveMic()
                        refreshMicState()
                    }
                }
                3 -> {
                    // Status 3 closes the room.
                    AudioRoomManager.closeRoom()
                }

            }

        }

        roomVm.diversionSwitchLiveData.a(this) {
            // Each switch result flips diversionStatus between 0 and 1. Any other value is left
            // unchanged, but the daily count still updates.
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
        roomVm.uncompletedDiversionLiveData.a(this) {
            // An uncompleted diversion is shown the same way as a pushed user.
            showPushUser(it.uid, it.nickname, it.age, it.demand, it.auid, it.relationship)
        }
    }

    /**
     * 0 is the idle state and 1 is the taking-orders state, as shown by the label set in the
     * switch handler.
     */
    private var diversionStatus = 0
}
