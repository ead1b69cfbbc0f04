/*
 * Fills BroadcastFriendFragment's groupChatViewModel field with a GroupChatViewModel made by
 * createVm with VmType.FROM_SELF.
 */
package com.quararen.c2cmsg

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.c2cmsg.viewModel.GroupChatViewModel

class BroadcastFriendFragment_vmBinding {

    fun bind(target: BroadcastFriendFragment) {
        target.groupChatViewModel = createVm(target, GroupChatViewModel::class.java, VmType.FROM_SELF)
    }
}
