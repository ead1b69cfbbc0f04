package com.quararen.c2cmsg

import android.os.Bundle
import com.galmeto.base.env.EnvironmentConfig
import com.hapi.vmannotation.vm
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.c2cmsg.viewModel.GroupChatViewModel

/**
 * 交友广播: the broadcast chat of the voice rooms' big IM group, which every user joins after the
 * IM login; type is the input bar's type.
 */
class BroadcastFriendFragment : ChatBaseFragment() {
    @vm
    lateinit var groupChatViewModel: GroupChatViewModel

    override fun getMessageViewModel(): BaseMessageViewModel = groupChatViewModel

    override fun initViewData() {
        super.initViewData()
        groupChatViewModel.onAttach()
        groupChatViewModel.setChatId(EnvironmentConfig.IMSDK_VOICE_BIGGROUDID)
        requireView().findViewById<ChatInputView>(R.id.flInput).setInputType(requireArguments().getInt("type"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        groupChatViewModel.onDetach()
    }

    companion object {
        fun newInstance(type: Int): BroadcastFriendFragment {
            val fragment = BroadcastFriendFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }
}
