/*
 * Gives ChatPrivateFragment its c2cViewModel: a C2cChatViewModel that createVm makes for the
 * fragment with VmType.FROM_SELF.
 */
package com.quararen.c2cmsg

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.c2cmsg.viewModel.C2cChatViewModel

/**
 * Binding step of the private chat screen; it must run before the fragment reads c2cViewModel.
 */
class ChatPrivateFragment_vmBinding {

    fun bind(target: ChatPrivateFragment) {
        target.c2cViewModel = createVm(target, C2cChatViewModel::class.java, VmType.FROM_SELF)
    }
}
