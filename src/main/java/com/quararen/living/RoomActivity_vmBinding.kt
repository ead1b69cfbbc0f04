package com.quararen.living

import com.hipi.vm.createVm
import com.quararen.base.commonbz.UserVm

class RoomActivity_vmBinding {

    /** Sets RoomActivity's @vm fields; the room base runs it before initViewData. */
    fun bind(target: RoomActivity) {
        target.userVm = target.createVm(UserVm::class.java)
        target.channelVm = target.createVm(ChannelVm::class.java)
        target.roomVm = target.createVm(RoomVm::class.java)
    }
}
