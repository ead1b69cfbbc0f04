/*
 * Forwards the count-down option picked in the mic timer dialog to the room view model unchanged.
 */
package com.quararen.living

import com.quararen.living.dialog.MicTimerDialog

class MicTimerCallback(private val activity: RoomActivity) : MicTimerDialog.OpenMicCountDownCallback {
    override fun onCountDownSelected(str: String) {
        activity.roomVm.setMicCountDown(str)
    }
}
