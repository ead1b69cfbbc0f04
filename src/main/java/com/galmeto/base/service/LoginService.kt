/*
 * Declares the Retrofit form-post endpoints for login, latest-version lookup by channel, password
 * change and feedback, each returning an Observable of CommonParseModel. Only login uses plain
 * @AutoApi; the other three pass filterCommonParseModel = false. This matches LoginReposity, which
 * unwraps only the login response.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * account and password are marked encoded = true, so Retrofit sends them as given and the caller
 * must escape characters such as & or = beforehand. old_password, new_password, content and
 * contact are escaped by Retrofit itself.
 */
interface LoginService {
    /**
     * 登录
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/login")
    fun login(
        @Field("account", encoded = true) account: String,
        @Field("password", encoded = true) password: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * 最新版本
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/getVersion")
    fun getVersion(@Field("channel") channel: String): Observable<CommonParseModel<UpDataModel>>

    /**
     * 修改密码
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/modifyPassword")
    fun modifyPassword(
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 意见反馈
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/feedback")
    fun feedback(@Field("content") content: String, @Field("contact") contact: String): Observable<CommonParseModel<Any>>
}
