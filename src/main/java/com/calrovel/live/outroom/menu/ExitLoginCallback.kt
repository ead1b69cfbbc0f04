/*
 * Dialog callback: OK retries the IM login with the stored user id and signature when logged in,
 * otherwise logs the app out, as Cancel always does.
 */
package com.calrovel.live.outroom.menu

import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.application.App
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager

class ExitLoginCallback : CommDialog.Callback {
    override fun onOK() {
        if (UserInfoManager.hasLogin()) {
            TCLoginMgr.getInstance().imLogin(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig)
        } else
            App.getInstance().onAPPLogOut(true)
    }

    override fun onCancel() {
        App.getInstance().onAPPLogOut(true)
    }
}
