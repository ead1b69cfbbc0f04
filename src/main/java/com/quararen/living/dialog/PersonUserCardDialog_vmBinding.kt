/*
 * Sets the card dialog's userVm and roomVm through createVm with the FROM_SELF type; bind must run
 * before either field is read.
 */
package com.quararen.living.dialog

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm
import com.quararen.living.RoomVm

class PersonUserCardDialog_vmBinding {
    fun bind(target: PersonUserCardDialog) {
        target.userVm = createVm(target, UserVm::class.java, VmType.FROM_SELF)
        target.roomVm = createVm(target, RoomVm::class.java, VmType.FROM_SELF)
    }
}
