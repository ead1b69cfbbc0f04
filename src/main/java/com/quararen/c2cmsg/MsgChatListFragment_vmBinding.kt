/*
 * Gives MsgChatListFragment its c2cMsgVm, a C2CMsgVm made for the fragment with VmType.FROM_SELF.
 */
package com.quararen.c2cmsg

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm


class MsgChatListFragment_vmBinding {

    fun bind(target: MsgChatListFragment) {
        target.c2cMsgVm = createVm(target, C2CMsgVm::class.java, VmType.FROM_SELF)
    }
}
