/*
 * Function object that starts a PK through the dialog's PK view model with the chosen time option
 * and punishment.
 */
package com.quararen.living

import com.quararen.living.pk.PkSettingDialog

class PkConfirmAction(private val dialog: PkSettingDialog) : (String, String) -> Unit {
    override fun invoke(timeOption: String, punishment: String) {
        dialog.getPkViewModel().startPk(timeOption, punishment)
    }
}
