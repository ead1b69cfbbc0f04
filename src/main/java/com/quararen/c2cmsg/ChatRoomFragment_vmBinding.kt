/*
 * Gives ChatRoomFragment its groupChatViewModel: a GroupChatViewModel that createVm makes for the
 * fragment with VmType.FROM_SELF.
 */
package com.quararen.c2cmsg

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.c2cmsg.viewModel.GroupChatViewModel

/**
 * Binding step of the fan group chat; it must run before the fragment reads groupChatViewModel.
 */
class ChatRoomFragment_vmBinding {

    fun bind(target: ChatRoomFragment) {
        target.groupChatViewModel = createVm(target, GroupChatViewModel::class.java, VmType.FROM_SELF)
    }
}
