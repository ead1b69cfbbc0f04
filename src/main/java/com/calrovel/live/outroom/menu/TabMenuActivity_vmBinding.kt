/*
 * Fills the tab menu activity's mini room and gift list view model fields, creating each through
 * the activity's createVm.
 */
package com.calrovel.live.outroom.menu

import com.hipi.vm.createVm
import com.quararen.gift.GetGifListVm
import com.quararen.living.MiniRoomVm

class TabMenuActivity_vmBinding {

    fun bind(target: TabMenuActivity) {
        target.miniRoomVm = target.createVm(MiniRoomVm::class.java)
        target.getGifListVm = target.createVm(GetGifListVm::class.java)
    }
}
