package com.galmeto.imengine

import com.galmeto.im.UserinfoProvider
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo

/**
 * The app's IM engine over the IM SDK. The application sets who the user is (userinfoProvider);
 * after the IM login the user's profile goes to the IM server.
 */
class ImEngine private constructor() {

    var userinfoProvider: UserinfoProvider? = null

    fun onLoginSuccess() {
        val provider = userinfoProvider ?: return
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname(provider.getNickName()) }, null)
    }

    companion object {
        private val instance = ImEngine()

        @JvmStatic
        fun getInstance(): ImEngine = instance
    }
}
