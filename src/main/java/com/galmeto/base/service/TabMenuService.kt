/*
 * Declares one form-encoded POST to /q100/getAuthInfo that returns an AuthInfoModel inside a
 * CommonParseModel.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Shares the /q100 path prefix with most MineService calls, and like every path here it starts
 * with a slash.
 */
interface TabMenuService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getAuthInfo")
    fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>
}
