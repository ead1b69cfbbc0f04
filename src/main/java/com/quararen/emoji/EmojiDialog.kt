package com.quararen.emoji

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.MsgUtils
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.ChannelVm
import com.quararen.living.R
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.toast.ToastUtil
import kotlin.random.Random

/**
 * The seat emojis: dice (1, 1-6), coin (75, 0-1) and seat number (77, 1-8), thrown here and sent to
 * the room's group from the user's seat; only a seated user can send one.
 */
class EmojiDialog : BaseBottomDialog() {

    override fun getViewLayoutId(): Int = R.layout.living_dialog_emoji

    override fun initViewData() {
        mapOf(R.id.emoji_dice to (1 to 1..6), R.id.emoji_coin to (75 to 0..1), R.id.emoji_mic_number to (77 to 1..8))
            .forEach { (id, emoji) ->
                requireView().findViewById<View>(id).setOnClickListener { send(emoji.first, Random.nextInt(emoji.second.first, emoji.second.last + 1)) }
            }
    }

    private fun send(emojiId: Int, result: Int) {
        val session = AudioRoomManager.roomSession as? ChatRoomInfo ?: return
        if (AudioRoomManager.getMicPosition() == 0) {
            ToastUtil.showToast(requireContext(), getString(R.string.voice_more_emoji_seat_only))
            return
        }
        val me = session.ownInfo ?: UserInfoManager.getUserInfo() ?: UserInfo()
        me.type = AudioRoomManager.getMicPosition()
        val msg = EmojiItemMsg()
        msg.userAction = MsgType.EMOJI.value
        msg.msg = MsgUtils.createMessage(MsgType.EMOJI, session.roomId, "", me).msg
        msg.emojiBean = EmojiItemMsg.EmojiBean().apply {
            emoji_id = emojiId
            emoji_result = result
        }
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, null)).get(ChannelVm::class.java).sendMsg(msg)
        // the group does not echo the sender's own message: the room shows it on the user's seat as a received one
        (activity as? RoomMsgCallback)?.refreshViewForMsg(msg)
        dismiss()
    }
}
