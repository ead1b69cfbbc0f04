package com.quararen.living

import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.living.view.MicForStationView
import com.galmeto.base.widget.AnimationFactory

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {
    private var roomId: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    @vm
    lateinit var channelVm: ChannelVm
    @vm
    lateinit var roomVm: RoomVm
    private var animationFactory: AnimationFactory? = null
    private var enterTime: Long = 0
    private var countDownTimer2: CountDownTimer? = null
    private var micIndex: Int = 0
    private var micCount: Int = 0
    private fun showLuckyGiftMessage(message: NormalMsg) {
        val contentView: View =
            View.inflate(this, R.layout.chatting_full_service_eggy, null)
        val roomNotice: TextView = contentView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        // The nickname is HTML-escaped so markup inside a user name can't change the banner's
        // formatting; the coin value and prop are inserted as they come.
        roomNotice.text = Html.fromHtml(
            "恭喜 <font color='#FFCA00'>" + TextUtils.htmlEncode(message.nickname.toString()) + "</font>从寻宝获得价值 <font color='#FFCA00'>" + message.grab_coin + "</font> 金币的<font color='#FFCA00'>" + message.prop + "</font>"
        )
        // The stay time is set before the banner is added, so this banner stays for 5000 ms.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(contentView)
        // The marquee starts only after the view is handed to the barrage line.
        contentView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
    }

    /**
     * Cancels both timers before clearing the view models, then unregisters from the room, music
     * and IM listeners so no callback reaches a finished activity. The animation factory is set to
     * null, so a second call skips its onDestroy.
     */
    private fun releaseResources() {
        countDownTimer?.cancel()
        countDownTimer2?.cancel()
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

    /**
     * Dispatches on the action code. Each branch casts to the type that action is expected to
     * carry, and `!!` on msg throws if the payload has no msg.
     */
    private fun handleActionMsg(message: ActionMsgBean) {
        if (message.action == MsgType.MIC_CTRL.value) {
            if (AudioRoomManager.isRoomHost()) {
                // Only the host's own view reacts: status 2 shows the mic-disabled background, and
                // any other status clears it.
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
            // Only emojis sent by the room host are drawn here. If roomSession is null, the uid
            // comparison fails and the emoji is ignored.
            if (message.msg!!.fromUserInfo.uid
                    .toString() == AudioRoomManager.roomSession?.hostUid && message.emojiBean != null
            ) {
                // a host emoji is still being shown
                if (mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility == View.VISIBLE || mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility == View.VISIBLE) {
                    // A new host emoji is dropped, not queued, while either emoji view is still
                    // showing.
                    return
                }

                val emoji = message.emojiBean!!
                // Group 1, id 1 draws the dice result directly and loads no gif first.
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
                    // Id 36 is the only case that uses the large emoji view; every other case
                    // shares host_emoji_iv.
                    mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility =
                        View.VISIBLE
                    ImgUtil.loadGif(
                        this@RoomActivity,
                        emoji.emoji_gif,
                        mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv),
                        1
                    )
                } else if (emoji.emoji_id == 75) {
                    // Ids 75, 77 and 89 match in any emoji group, not only group 1.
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
                    // The result is passed as a string, together with the host info layout.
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
            // Seat refreshes from anyone other than the host are ignored.
            if ((message as MsgBean).msg!!.fromUserInfo.uid.toString() != AudioRoomManager.roomSession?.hostUid)
                return
            // In room type 2, the host's seat is drawn in user_seat_iv instead of host_seat_iv.
            if (AudioRoomManager.roomSession?.roomType == 2) {
                updateSeatView(message, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv))
            } else {
                updateSeatView(message, mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv))
            }
        }
        else if (message.action == MsgType.CLEAR_MIKE.value) {
            // A clear aimed at type 0 or 9 resets the host charm display to the red icon, "0" and
            // the default background. A null toUserInfo matches neither type, so nothing is reset.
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

    private fun showStationMics(micUsers: ArrayList<UserInfo>) {
        // The data is set before the list is made visible, so it never appears with stale entries.
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setData(micUsers)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
    }
}
