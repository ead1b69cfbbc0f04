package com.quararen.living

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GoldEggNewDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatLineRecyclerView
import com.galmeto.base.dialog.WebFullFragmentDialog2

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity: AbsAudioRoomActivity<ChatRoomInfo>(),WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

  private var roomId: Long = 0
  private lateinit var mPresent: ViewGroup
  @vm lateinit var channelVm: ChannelVm
  @vm lateinit var roomVm: RoomVm
  private var webFullDialog: WebFullFragmentDialog2? = null
  private var cache: HashMap<*, *>? = null
  private var enterTime : Long= 0
  private var retryCount = 0
  private var newMsgCount = 0

  /**
   * 根据房间用户信息更新聊天模式和关注状态
   */
  private fun updateChatMode(roomUserInfo: RoomUserInfo){
    // Mode rules: a guard or room manager with noble status gets 0. Someone who is neither gets 2
    // if noble, else 4. A guard or manager without noble status gets 3. Throws if there is no
    // current user.
    val mode = if ((roomUserInfo.is_guard != -1 || AudioRoomManager.isRoomManager()) && UserInfoManager.getUserInfo()!!.noble_status) {
      0
    } else if (roomUserInfo.is_guard == -1 && !AudioRoomManager.isRoomManager()){
      //不是守护也不是房管
      if (UserInfoManager.getUserInfo()!!.noble_status) 2 else 4
    } else {
      3
    }
    AudioRoomManager.setChatMode(mode)
    // The host never gets the collect button state.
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
    val processItemNum = layoutManager.childCount //可见的条目
    val totalItemNum = layoutManager.itemCount // 所有条目
    val lastVisibleItem = layoutManager.findLastVisibleItemPosition() //最后可见条目
    val scrollState = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState
    // Everything fits on screen, including an empty list (0 >= 0).
    if (processItemNum >= totalItemNum) {
      retryCount = 0
      return true
    }
    // Counts as the bottom when within the last four items and not scrolling. With 20 items, last
    // visible index 16 qualifies.
    if (lastVisibleItem >= totalItemNum - 4 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
      retryCount = 0
      return true
    }else{
      // The first time the list is not at the bottom, this stores the last item index (20 items
      // gives 19). Later calls keep it until a bottom check resets it to 0.
      if(retryCount == 0){
        retryCount = totalItemNum-1
      }
    }
    return false
  }

  /**
   * 点击和显示用户卡片
   */
  override fun onUserCardClick(view: View, userInfo: UserInfo) {
    if (DoubleClickUtil.canClick()){
      showUserCard(userInfo)
    }
  }

  override fun onWinningMsg(type: MsgType, roomId: String) {
    if (type == MsgType.WINNING_MSG){
      GoldEggNewDialog().show(supportFragmentManager)
    }
  }

  private fun sendActionMessage(userAction: MsgType) {
    // An attention action is sent only while not following. Every other action is always sent.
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
   * One dialog instance is reused for every call, and calls are serialized on this activity.
   */
  @Synchronized
  fun showWebDialog(webModel: WebTransportModel?) {
    if (webFullDialog == null) {
      webFullDialog = WebFullFragmentDialog2()
    }
    // A dialog that is already added keeps its old model, and the new webModel is ignored.
    if (!webFullDialog!!.isAdded) {
      webFullDialog!!.setWebModel(webModel)
      webFullDialog!!.show(supportFragmentManager)
    }
  }
}
