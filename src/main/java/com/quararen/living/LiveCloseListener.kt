/*
 * On dialog confirmation, asks the room view model to close the live session.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

class LiveCloseListener(private val activity: RoomActivity) : CommonDialogListener() {
    override fun onConfirm() {
        activity.roomVm.closeLive()
    }
}
