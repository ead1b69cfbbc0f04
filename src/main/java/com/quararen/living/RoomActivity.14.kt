package com.quararen.living

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
  WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener,
  OnMusicIconListener, ImConnectListener, RoomMsgCallback {
  @vm
  lateinit var roomVm: RoomVm
  private lateinit var mPresent: ViewGroup

  private var micList: List<UserInfo>? = null
  private var enterTime: Long = 0
  private var micIndex = 0

  //处理麦序消息
  private fun handleMicAction(bean: ActionMsgBean) {
    //1 下麦
    when (bean.getAction()) {
      MsgType.DOWN_FROM_MIC.value -> {

        //我下麦了
        if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
          // Charm position and value are only maintained when charmType is 1.
          if (AudioRoomManager.roomSession?.charmType == 1) {
            AudioRoomManager.setMicPosition(0)
            Log.e("123", "\u4e0b\u9ea6666666666666666666666666")
            roomVm.refreshCharmValue()
          }
          //下麦停止音乐
          MusicManager.getInstance().stop()
          mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }

        // Every slot is scanned rather than stopping at the first match, so a uid held in several
        // slots is vacated in all of them.
        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if (bean.msg!!.fromUserInfo.uid == info.uid) {
            val status = info.status
            mPresent.findViewById<MicView>(R.id.mic_rv).setMicUser(
              i,
              UserInfo().apply {
                nickname = "虚位以待"
                type = i+1
                // Status 2 survives vacating the seat; any other status is reset to 0.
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
        mPresent.findViewById<MicView>(R.id.mic_rv).removeUser((bean as MsgBean).msg!!.fromUserInfo)
        // Seats are 1-based in type, so slot index is type - 1 (type 3 lands in slot 2). The user
        // is first removed from any slot they held, so a seat change leaves no duplicate.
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
                // Unlike the plain leave case, this placeholder prefixes its 1-based seat number
                // to the label.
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
        // Emoji messages are cast to EmojiItemMsg and dropped when they carry no emoji.
        if ((bean as EmojiItemMsg).emojiBean != null) {
          mPresent.findViewById<MicView>(R.id.mic_rv).showEmoji(bean.msg!!.fromUserInfo.type-1, bean.emojiBean!!)
        }
      }
      MsgType.KICK_OUT.value -> {
        for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
          val info = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
          if ((bean as MsgBean).msg!!.toUserInfo?.uid == info.uid) {
            val status = info.status
            // Unlike the other vacating branches, this one uses updateMic and passes no charm
            // flag.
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
        // Type 0 maps to no slot (0 - 1 would be -1), so it is not cleared.
        if (toUserInfo == null || toUserInfo.type != 0) {
          mPresent.findViewById<MicView>(R.id.mic_rv).clearMic(bean.msg!!.toUserInfo!!.type-1)
        }

      }
      MsgType.INVITE_TO_MIC.value -> {
        if ((bean as MsgBean).msg!!.toUserInfo!!.uid == AudioRoomManager.roomSession?.meUid) {
          // The position passed is the 1-based type, not the slot index; leaving sets it back to
          // 0.
          AudioRoomManager.setMicPosition(bean.msg!!.toUserInfo!!.type)
        }
      }
    }
    // The seat snapshot is refreshed after every action, including ones that no branch handles.
    micList = mPresent.findViewById<MicView>(R.id.mic_rv).micList
  }

  private fun updateApplyButton(info: RoomUserInfo) {
    // The apply list button shows only when chat mode is above 0 and the user is not a visitor.
    if (AudioRoomManager.getChatMode() > 0 &&
      AudioRoomManager.getRoleType() != RoleType.type_room_visitor
    ) {
      mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.VISIBLE
    } else {
      mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.GONE
    }
    // The host gets no collect button state, since the follow flag only matters for other users.
    if (!AudioRoomManager.isRoomHost) {
      setCollectButtonState(info.is_follow == 1)
    }
  }

}
