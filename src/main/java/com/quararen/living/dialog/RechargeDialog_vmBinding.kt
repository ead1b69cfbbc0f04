/*
 * Fills the target's userVm with a UserVm from createVm, passing the target and FROM_ACTIVITY.
 */
package com.quararen.living.dialog

import com.hapi.vmannotation.VmType
import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm

class RechargeDialog_vmBinding {
    fun bind(target: RechargeDialog) {
        target.userVm = createVm(target, UserVm::class.java, VmType.FROM_ACTIVITY)
    }
}
