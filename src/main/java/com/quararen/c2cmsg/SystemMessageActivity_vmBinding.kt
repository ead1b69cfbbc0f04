/*
 * Gives SystemMessageActivity a C2CMsgVm through the activity's createVm extension.
 */
package com.quararen.c2cmsg

import com.hipi.vm.createVm

class SystemMessageActivity_vmBinding {

    fun bind(target: SystemMessageActivity) {
        target.c2cMsgVm = target.createVm(C2CMsgVm::class.java)
    }
}
