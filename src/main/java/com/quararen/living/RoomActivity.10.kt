package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicForStationView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity: AbsAudioRoomActivity<ChatRoomInfo>(),
        WordClickListener,
        MicClickListener, C2CimMsgListener,
        ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private lateinit var mPresent: ViewGroup
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var wordListAdapter: WordListAdapter
    private var stateFlag = false
    private var stateCode = 0

    /**
     * A seat's type is its 1-based seat number, and callers pass type - 1. For example, type 3
     * checks index 2. Types of 0 or below, or past the list size, are ignored, so a bad seat
     * number never indexes the list.
     */
    private fun isSeatIndex(index: Int): Boolean =
        index in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size

    // Applies a mic-related action message to the seats shown in the station mic view
    private fun handleMicMsg(bean: ActionMsgBean) {
        val action = bean.action
        // Each branch uses !! on msg and, where used, toUserInfo. A message missing either throws
        // instead of being skipped.
        if (action == MsgType.DOWN_FROM_MIC.value) {
            // Only the current user leaving the mic stops music and hides the music icon. The uid
            // is compared as a string against UserInfoManager.uid.
            if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                MusicManager.get().stop()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            }
            // The loop never breaks, so every seat holding the sender's uid is replaced with the
            // placeholder, not just the first.
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size) {
                val micUser =
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i]
                if (bean.msg!!.fromUserInfo.uid == micUser.uid) {
                    val status = micUser.status
                    val userInfo = UserInfo()
                    userInfo.nickname = "虚位以待"
                    // Writes the 1-based seat number back from the loop index, so later type - 1
                    // lookups land on this same position.
                    userInfo.type = i + 1
                    // The vacated seat keeps a status of 2 from the user who left. Every other
                    // status is reset to 0, so status 2 survives a user leaving the seat.
                    userInfo.status = if (status == 2) {
                        2
                    } else {
                        0
                    }
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(i, userInfo)
                }
            }
        } else if(action == MsgType.UP_TO_MIC.value) {
            // Both steps run only when the sender's seat number is in range. Otherwise the message
            // is dropped.
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addUserSync((bean as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).addData(
                    (bean as MsgBean).msg!!.fromUserInfo.type - 1,
                    (bean as MsgBean).msg!!.fromUserInfo
                )
            }

        } else if(action == MsgType.BAN_MIC.value) {
            // Moderator actions (ban, agree, lock, remove, kick) act on toUserInfo, the target
            // user. Self actions (up, down, leave, refresh, emoji) act on fromUserInfo, the
            // sender.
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
            // Like DOWN_FROM_MIC, but it matches the target's uid, so the seat of the user named
            // in toUserInfo is cleared.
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
            // These three actions redraw the sender's own seat from the sender's info in the
            // message.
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
            // EMOJI messages are cast to EmojiItemMsg. If the emoji is missing or the seat is out
            // of range, nothing is shown.
            val emojiMsg = bean as EmojiItemMsg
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

}
