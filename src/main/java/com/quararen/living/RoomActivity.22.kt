package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.helper.UserInfoManager
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PasswordDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.AnimationFactory
import org.json.JSONObject

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0


    //红包倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * Must be assigned before the timer, message or music callbacks run, since they all look up
     * views through it.
     */
    private lateinit var presentView: ViewGroup

    private var hostInfo: UserInfo? = null
    /**
     * Must be assigned before the send button on a user card is tapped, or reading it throws.
     */
    private lateinit var micUserInfos: List<UserInfo>
    private var kissBean: EnterRoomBean.KissBean? = null
    private var openChestDialog: OpenChestDialog? = null

    @vm
    lateinit var channelVm: ChannelVm

    private var wordListAdapter: WordListAdapter? = null

    //点击用户弹框
    private lateinit var personUserCardDialog: PersonUserCardDialog

    //扭蛋机弹框
    private var eggyCollectionDialog: EggyCollectionDialog? = null

    //动画管理类
    private var animationFactory: AnimationFactory? = null

    private var enterTime: Long = 0

    private var containerView: ViewGroup? = null

    private var micIndex = 0

    private var newMsgCount = 0

    //派单状态
    private var diversionStatus = 0

    // true while no red packet countdown is running
    private var isCountDownFinished = true

    /**
     * 显示房间密码弹窗
     */
    private fun showPasswordDialog(roomSession: RoomSession) {
        val dialog = PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                // With another room in the list, cancelling moves on to it; otherwise the screen
                // closes.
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
                // Only a trimmed length under six is rejected, so longer input passes; the
                // untrimmed text is what gets stored.
                if (password.trim().length < 6) {
                    Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT).show()
                    return
                }
                // The password must be on the room before the change is dispatched, so re-entry
                // carries it.
                RoomListManager.instance.getRoom(roomSession).password = password
                AudioRoomManager.disPatchChangeRoom(roomSession)
                dialog.dismiss()
            }

        })
        dialog.show()
    }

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

    override fun showUserCard(msg: UserInfo) {
        // The card is not shown at all while sanGuoMsgFilter() returns true.
        if (AudioRoomManager.sanGuoMsgFilter()) {
            return
        }

        // A new dialog replaces the field on every call.
        personUserCardDialog = PersonUserCardDialog(msg, this)

        personUserCardDialog.setMoreListener(object :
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
                model.url = WebUrlConfig.getFansList()
                model.title = "粉丝团管理"
                model.agentId = uid
                // A null url throws here; an empty one just skips opening the dialog.
                if (model.url?.length!! > 0) showWebDialog(model)
            }
        })
        personUserCardDialog.show(supportFragmentManager)

    }

    /**
     * Counts down until the first red packet expires, then drops it and moves on to the next one.
     */
    private fun startRedPacketCountDown(millisInFuture: Long) {
        // Only one countdown may run at a time; starting a new one cancels any previous timer
        // first.
        countDownTimer?.cancel()
        isCountDownFinished = false
        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                if (redPacketList.isEmpty()) {
                    return
                }
                // The head of redPacketList is always the packet being timed, so finishing the
                // countdown removes index 0 and updates the count shown.
                redPacketList.removeAt(0)
                countDownTimer?.cancel()
                presentView.findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPacketList.size}个"
                if (redPacketList.size > 0) {
                    val millisPerSecond: Long = 1000
                    // expired_at is in seconds and is scaled to milliseconds before comparing with
                    // the wall clock, e.g. 1000 becomes 1000000 ms; a value already in the past is
                    // dropped here without starting a new timer.
                    if (redPacketList[0].expired_at * millisPerSecond <= System.currentTimeMillis()) {
                        redPacketList.removeAt(0)
                        presentView.findViewById<TextView>(R.id.red_packet_num_tv).text = "${redPacketList.size}个"
                    } else {
                        startRedPacketCountDown(
                            redPacketList[0].expired_at * millisPerSecond - System.currentTimeMillis()
                        )
                    }
                } else {
                    presentView.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
                    presentView.findViewById<TextView>(R.id.red_packet_num_tv).text = "0个"
                    // The flag is set back to true only when the list has been emptied.
                    isCountDownFinished = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds rounded down, so 2500 ms left displays as
                // "2s".
                presentView.findViewById<TextView>(R.id.red_packet_time_tv).text = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    override fun onC2CMessage(msg: C2CMsg): Boolean {
        if (msg is C2CMsgBean) {
            val c2CMsgBean = msg
            if (c2CMsgBean.txtContent == null) {
                return true
            }
            // A missing "msg" object leaves msgJson null, and that exception, a malformed body or
            // missing user info are all swallowed by the empty catch.
            try {
                val jsonObject = JSONObject(c2CMsgBean.txtContent)
                val msgJson = jsonObject.optJSONObject("msg")
                // optInt yields 0 when "userAction" is absent.
                val action = jsonObject.optInt("userAction")

                if (action == MsgType.DIVERSION_STATE.value) {
                    if (!AudioRoomManager.sanGuoMsgFilter()) {

                        val status = msgJson.optInt("status")
                        val num = msgJson.optInt("num")
                        diversionStatus = status
                        // Status values other than 0, 1 and 2 still update diversionStatus and the
                        // daily count but leave the icon and label unchanged.
                        when (status) {
                            0 -> {
                                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                                presentView.findViewById<TextView>(R.id.tv_diversion).setText("点击接单")
                            }
                            1 -> {
                                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                                presentView.findViewById<TextView>(R.id.tv_diversion).setText("接单中")
                            }
                            2 -> {
                                presentView.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.studio_wwc_img_n)
                                presentView.findViewById<TextView>(R.id.tv_diversion).setText("接单中")
                            }
                        }
                        presentView.findViewById<TextView>(R.id.tv_diversion_nub).setText("今日可接" + num + "次")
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
        // Every message returns true, including ones that are not C2CMsgBean or fail to parse.
        return true
    }

    override fun setMusicPlaying(isPlaying: Boolean) {
        // roomType 2 uses the station music icon; every other type, or no session, uses the
        // regular one.
        val musicIvViewId =
            if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
        // The icon is made visible whether or not music is playing; only the spin animation
        // toggles.
        presentView.findViewById<ImageView>(musicIvViewId).visibility = View.VISIBLE
        if (isPlaying) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.anim_music_play)
            val lin = LinearInterpolator()
            anim.setInterpolator(lin)
            val iconImageViewId =
                if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
            presentView.findViewById<ImageView>(iconImageViewId).startAnimation(anim)
        } else {
            val iconImageViewId =
                if (AudioRoomManager.roomSession?.roomType == 2) R.id.station_music_iv else R.id.music_iv
            presentView.findViewById<ImageView>(iconImageViewId).clearAnimation()

        }
    }


    private fun sendGiftMessages(
        msg: MsgBean,
        giftBean: GiftItemBean,
        roomFrom: UserInfo,
        avatarList: ArrayList<UserInfo>
    ) {

        // One message is sent and shown locally per recipient, each with a fresh UserInfo copying
        // only avatar, nickname and uid.
        avatarList.forEach {
            val to = UserInfo()
            to.avatar = it.avatar
            to.nickname = it.nickname
            to.uid = it.uid
            val msgNew = MsgGiftMsg()
            msgNew.userAction = MsgType.GIFT.value
            val message = Msg().apply {
                // msg.msg must be non-null or this throws.
                chatId = msg.msg!!.chatId
                fromUserInfo = roomFrom
                toUserInfo = to
                content = msg.msg!!.content
                this.giftBean = giftBean

            }
            msgNew.msg = message
            channelVm.sendMessage(msgNew)
            addActionMessage(msgNew)
        }

        // The gift animation plays once for all recipients; a non-numeric giftNum makes parseInt
        // throw.
        GiftManager.getInstance().showGift(
            Integer.parseInt(giftBean.giftNum),
            giftBean.animation,
            giftBean.img,
            presentView.findViewById<ImageView>(R.id.send_gift_btn),
            micViews(avatarList)
        )


    }
}
