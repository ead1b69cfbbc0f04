/*
 * On dialog confirmation, clears mikes through the room view model with type 9.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

class ClearMikeListener(private val activity: RoomActivity) : CommonDialogListener() {
    override fun onConfirm() {
        activity.roomVm.clearMike(9)
    }
}
