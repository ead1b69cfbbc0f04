/*
 * Ends a PK from the settings dialog only when the current user started it; any other user gets a
 * short toast instead.
 */
package com.quararen.living

import android.widget.Toast
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.pk.PkManager
import com.quararen.living.pk.PkSettingDialog

class PkEndAction(private val dialog: PkSettingDialog, private val activity: RoomActivity) : () -> Unit {
    override fun invoke() {
        // The current user's uid is converted to an Int so it can be compared with the initiator's
        // uid.
        if (PkManager.getInitiatorUid() != UserInfoManager.getUid().toInt()) {
            Toast.makeText(activity, "只有发起人才可以结束~", Toast.LENGTH_SHORT).show()
        } else {
            dialog.getPkViewModel().endPk()
        }
    }
}
