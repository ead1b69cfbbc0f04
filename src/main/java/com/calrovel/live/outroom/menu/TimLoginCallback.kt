/*
 * Handles the result of the Tencent IM login for the tab menu activity: on success it notifies
 * ImEngine, joins the configured voice group and, 500 ms later, resumes the message fragment; on
 * error it only logs.
 */
package com.calrovel.live.outroom.menu

import com.quararen.base.helper.im.ImHelper
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.imengine.ImEngine
import com.tencent.imsdk.v2.V2TIMCallback

class TimLoginCallback(val activity: TabMenuActivity) : V2TIMCallback {
    override fun onSuccess() {
        LogUtil.tag("IMLOG:  ").log("onimLoginSuccess responce")
        ImEngine.getInstance().onLoginSuccess()
        ImHelper.joinGroup(EnvironmentConfig.IMSDK_VOICE_BIGGROUDID)
        MainThreadHelper.postDelayed(ResumeMessageFragmentRunnable(this), 500)
    }

    override fun onError(code: Int, desc: String) {
        LogUtil.tag("IMLOG:  ").log("onimLoginError responce")
    }
}
