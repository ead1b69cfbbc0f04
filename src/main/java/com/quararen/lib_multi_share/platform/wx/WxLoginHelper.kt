package com.quararen.lib_multi_share.platform.wx

import com.quararen.lib_multi_share.BaseListener
import java.util.concurrent.Executors

/**
 * Runs the WeChat sign-in steps one after another on a worker thread. The sign-in service is at
 * the setting wx.api.host (a Java system property), else WeChat's own host.
 */
object WxLoginHelper {
    private val worker = Executors.newSingleThreadExecutor()

    /** The sign-in service's base URL, without a trailing "/". */
    @JvmStatic
    fun apiHost(): String = System.getProperty("wx.api.host", "https://api.weixin.qq.com").trimEnd('/')

    fun getOauthUserInfo(accessToken: String, openId: String, listener: BaseListener?) {
        worker.execute { WxLoginOauthUserInfoLambda(accessToken, openId, listener).invoke() }
    }

    fun refreshAccessToken(refreshToken: String, listener: BaseListener) {
        worker.execute { WxLoginRefreshAccessTokenLambda(refreshToken, listener).invoke() }
    }
}
