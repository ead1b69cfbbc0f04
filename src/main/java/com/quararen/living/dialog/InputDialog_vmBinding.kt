/*
 * Sets InputDialog's channelVm through createVm with the FROM_ACTIVITY type; bind must run before
 * channelVm is read.
 */
package com.quararen.living.dialog

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.living.ChannelVm

class InputDialog_vmBinding {
    fun bind(target: InputDialog) {
        target.channelVm = createVm(target, ChannelVm::class.java, VmType.FROM_ACTIVITY)
    }
}
