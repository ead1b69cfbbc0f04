/*
 * Shows a group-style chat room on top of ChatBaseFragment and hands the base class its
 * GroupChatViewModel. newInstance packs the peer id, banned flag, names and fans level into the
 * arguments, and initViewData reads them back to configure the adapter, the view model and the
 * input panel. observeLiveData registers this fragment as the RoomHelp and then listens for banned
 * notices. The view model is attached in initViewData and detached in onDestroyView, so each
 * attach has a matching detach.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.hapi.vmannotation.vm
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.c2cmsg.viewModel.GroupChatViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.im.msg.BannedMessage
import com.galmeto.im.msg.IMMessage

class ChatRoomFragment : ChatBaseFragment(), ChatBaseFragment.RoomHelp {
    @vm
    lateinit var groupChatViewModel: GroupChatViewModel
    /**
     * Banned flag from the arguments: 1 shows the banned panel, and any other value, including a
     * missing key that reads as 0, hides it.
     */
    private var noWards = 0


    private var anchorName: String? = null
    private var chatName: String? = null

    companion object {
        @JvmStatic
        fun newInstance(u: String?, isNoWards: Int, live_Anchor_Name: String?, live_Chat_Name: String?, fansLevel: Int): ChatRoomFragment {
            val chatRoomFragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putString("conv_peer", u)
            bundle.putInt("no_wards", isNoWards);
            bundle.putString("Anchor_Name", live_Anchor_Name);
            bundle.putString("Chat_Name", live_Chat_Name);
            bundle.putInt("Fans_Level", fansLevel);
            // Every room fragment gets conversation type 2, and the caller cannot choose another.
            bundle.putInt("conv_type", 2)
            chatRoomFragment.arguments = bundle
            return chatRoomFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_message_room
    }

    override fun getMessageViewModel(): BaseMessageViewModel {
        return groupChatViewModel
    }


    override fun initViewData() {
        super.initViewData()
        groupChatViewModel.onAttach()
        // The !! throws if the fragment was created without arguments, so instances should come
        // from newInstance.
        noWards = arguments!!.getInt("no_wards", 0)
        chatName = arguments?.getString("Chat_Name")
        anchorName = arguments?.getString("Anchor_Name")
        val fansLevel = arguments!!.getInt("Fans_Level", 0)
        setFansLevel(fansLevel)
        getChatAdapter()?.setChatName(chatName)
        // The chat id is taken from the base class after super.initViewData has run.
        groupChatViewModel.setChatId(getChatId())
        if (noWards == 1) {
            requireView().findViewById<ChatInputView>(R.id.flInput).setBannedPanelVisible(true)
        } else {
            requireView().findViewById<ChatInputView>(R.id.flInput).setBannedPanelVisible(false)

        }
        // Input type 1 is set on every start, whatever the banned state is.
        requireView().findViewById<ChatInputView>(R.id.flInput).setInputType(1)
    }

    override fun observeLiveData() {
        // The helper is set before super.observeLiveData, so it is already in place when the base
        // class registers its observers.
        setRoomHelp(this)
        super.observeLiveData()
        // Banned messages toggle the banned panel and are shown as a toast
        groupChatViewModel.getSystemMsgLiveData().subscribe(this, Observer { iMMessage: IMMessage<*> ->
            if (iMMessage is BannedMessage && !TextUtils.isEmpty(iMMessage.convShowContent)) {
                // Only this exact text shows the banned panel. Any other non-empty banned text
                // hides it, and every such message is also shown as a toast.
                if (iMMessage.convShowContent == "您已被禁言") {
                    requireView().findViewById<ChatInputView>(R.id.flInput).setBannedPanelVisible(true);
                } else {
                    requireView().findViewById<ChatInputView>(R.id.flInput).setBannedPanelVisible(false);
                }
                ToastUtil.show(context, iMMessage.convShowContent)
            }
        })
    }


    override fun onClick(view: View) {
        super.onClick(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        groupChatViewModel.onDetach()
    }

}
