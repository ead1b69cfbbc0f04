package com.quararen.living.dialog

import android.widget.EditText
import android.widget.TextView
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.VmType
import com.hapi.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ToastUtil
import com.quararen.living.ChannelVm
import com.quararen.living.R
import com.quararen.living.callback.RoomMsgCallback

/** The room's chat input: the typed text goes to the room's group as a text message. */
class InputDialog : BaseBottomDialog() {

    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var channelVm: ChannelVm

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_input

    override fun initViewData() {
        val input = requireView().findViewById<EditText>(R.id.input_et)
        requireView().findViewById<TextView>(R.id.send_tv).setOnClickListener {
            val text = input.text.toString().trim()
            val session = AudioRoomManager.roomSession as? ChatRoomInfo
            if (text.isEmpty() || session == null) {
                ToastUtil.showToast(context, "请输入内容")
                return@setOnClickListener
            }
            val me = session.ownInfo ?: UserInfoManager.getUserInfo() ?: UserInfo()
            val message = MsgUtils.createMessage(MsgType.TEXT_MSG, session.roomId, text, me)
            channelVm.sendMsg(message)
            // the group does not echo the sender's own message: the room shows it as it shows a received one
            (activity as? RoomMsgCallback)?.refreshViewForMsg(message)
            input.setText("")
            dismiss()
        }
    }
}
