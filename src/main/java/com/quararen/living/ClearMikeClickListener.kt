/*
 * On dialog confirmation, asks the room view model to clear mikes using the type passed in.
 */
package com.quararen.living

import com.quararen.base.dialog.CommonDialogListener

class ClearMikeClickListener(private val activity: RoomActivity, private val type: Int) : CommonDialogListener() {
    override fun onConfirm() {
        activity.roomVm.clearMike(type)
    }
}
