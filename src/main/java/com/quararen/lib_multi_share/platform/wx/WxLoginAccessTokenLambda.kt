/*
 * Exchanges a login code for an access token by calling sns/oauth2/access_token with the app id
 * and secret from the WeChat platform's config map. It then hands the token and openid on to
 * WxLoginHelper.getOauthUserInfo for the profile fetch. Network failures and error replies go to
 * the listener's onError.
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
 * 登录，获取access_token
 */
@NBSInstrumented
internal class WxLoginAccessTokenLambda(private val code: String, private val listener: BaseListener) : () -> Unit{

    override fun invoke() {

        // Both casts need IcedShare's current platform to be a WxPlatform; otherwise they throw
        // ClassCastException.
        val appid = (IcedShare.getPlatform() as WxPlatform).getConfigMap()[IcedSharePlatformConfig.getAppIdKey()]
        val secret = (IcedShare.getPlatform() as WxPlatform).getConfigMap()[IcedSharePlatformConfig.getAppSecretKey()]
        val buffer = StringBuffer()
            .append(WxLoginHelper.apiHost() + "/sns/oauth2/access_token")
            .append("?appid=").append(appid)
            .append("&secret=").append(secret)
            .append("&code=").append(code)
            .append("&grant_type=authorization_code")
        val request = Request.Builder()
            .get()
            .url(buffer.toString())
            .build()
        val response = try {
            // execute() runs the call synchronously and blocks the calling thread until the
            // response arrives.
            NBSOkHttp3Instrumentation.init().newCall(request).execute()
        } catch (e: IOException) {
            listener.onError(e.toString())
            return
        }
        val content = response.body?.string()
        // A null body ends the call with no listener callback. A body that is not JSON makes
        // JSONObject throw, and the IOException catch above does not cover that.
        content?.let {
            val jsonObject = JSONObject(it)
            val access_token = jsonObject.optString("access_token")
            val refresh_token = jsonObject.optString("refresh_token")
            val unionid = jsonObject.optString("unionid")
            val openid = jsonObject.optString("openid")
            // optInt returns 0 when errcode is absent, so a reply without it counts as success.
            val errorCode = jsonObject.optInt("errcode")
            if (errorCode == 0) {
                WxLoginHelper.getOauthUserInfo(access_token, openid, listener)
            } else {
                listener.onError(jsonObject.optString("errmsg"))
            }
        }

    }
}
