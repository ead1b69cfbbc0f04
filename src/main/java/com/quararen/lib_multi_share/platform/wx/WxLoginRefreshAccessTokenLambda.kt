/*
 * Gets a new access token from sns/oauth2/refresh_token using the app id from the WeChat config
 * map and a stored refresh token, without the app secret. It then passes the new token and openid
 * to WxLoginHelper.getOauthUserInfo. Network errors and replies with a non-zero errcode go to
 * onError.
 */
package com.quararen.lib_multi_share.platform.wx

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * 获取access_token失败，刷新access_token
 */
@NBSInstrumented
internal class WxLoginRefreshAccessTokenLambda(
    private val refreshToken: String,
    private val listener: BaseListener
) : () -> Unit {

    override fun invoke() {
        // The cast requires the current IcedShare platform to be a WxPlatform.
        val appid =
            (IcedShare.getPlatform() as WxPlatform).getConfigMap()[IcedSharePlatformConfig.getAppIdKey()]
        val refreshBuffer = StringBuffer()
            .append(WxLoginHelper.apiHost() + "/sns/oauth2/refresh_token")
            .append("?appid=").append(appid)
            .append("&refresh_token=").append(refreshToken)
            .append("&grant_type=refresh_token")
        val refreshRequest = Request.Builder()
            .get()
            .url(refreshBuffer.toString())
            .build()
        val refreshResponse = try {
            // This is a synchronous call that blocks the calling thread until the reply arrives.
            NBSOkHttp3Instrumentation.init().newCall(refreshRequest).execute()
        } catch (e: IOException) {
            listener.onError(e.toString())
            return
        }
        val content = refreshResponse.body?.string()
        content?.let {
            val jsonObject = JSONObject(it)
            val access_token = jsonObject.optString("access_token")
            val openid = jsonObject.optString("openid")
            // errcode defaults to 0 when absent, so such a reply moves on to the user info step,
            // with empty strings for any missing token or openid.
            val errorCode = jsonObject.optInt("errcode")
            if (errorCode == 0) {
                WxLoginHelper.getOauthUserInfo(access_token, openid, listener)
            } else {
                listener.onError(jsonObject.optString("errmsg"))
            }
        }

    }
}
