/*
 * Fetches the WeChat user profile from sns/userinfo with an access token and openid. Nickname,
 * sex, avatar URL and unionid are packed with the token and openid into an AuthUserInfo and
 * reported through onGetUserInfo, or errmsg goes through onError. This is the step both token
 * lambdas lead to on success.
 */
package com.quararen.lib_multi_share.platform.wx

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import com.quararen.lib_multi_share.BaseListener
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * 通过access_token和openid获取用户信息
 */
@NBSInstrumented
internal class WxLoginOauthUserInfoLambda(
    private val accessToken: String,
    private val openId: String,
    private val listener: BaseListener?
) : () -> Unit {

    override fun invoke() {
        //获取用户信息
        val stringBuffer = StringBuffer()
            .append(WxLoginHelper.apiHost() + "/sns/userinfo")
            .append("?access_token=")
            .append(accessToken)
            .append("&openid=")
            .append(openId)
        val request = Request.Builder()
            .get()
            .url(stringBuffer.toString())
            .build()
        val response = try {
            NBSOkHttp3Instrumentation.init().newCall(request).execute()
        } catch (e: IOException) {
            // The listener is nullable, so when it is null every result, including this failure,
            // is dropped without notice.
            listener?.onError(e.toString())
            return
        }
        val s = response.body?.string()
        s?.let {
            val jsonObject = JSONObject(it)
            val unionid = jsonObject.optString("unionid")
            val nickname = jsonObject.optString("nickname")
            val headImgUrl = jsonObject.optString("headimgurl")
            val sex = jsonObject.optString("sex")
            // The AuthUserInfo is built before errcode is checked. Missing fields become empty
            // strings, and optString turns a numeric sex such as 1 into "1".
            val userInfo =
                AuthUserInfo(nickname, sex, headImgUrl, unionid, accessToken, openId)
            val errorCode = jsonObject.optInt("errcode")
            if (errorCode == 0) {
                listener?.onGetUserInfo(userInfo)
            } else {
                listener?.onError(jsonObject.optString("errmsg"))
            }
        }

    }
}
