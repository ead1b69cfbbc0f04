/*
 * Declares the Retrofit request for one page of the guard list. The form fields uid, auid and page
 * are POSTed to /live/guardList, and the answer comes back as a BalanceRankModel wrapped in a
 * CommonParseModel.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * page is an Int, which Retrofit form-encodes as its decimal text, while auid is sent as a String.
 */
interface GuardListService {
    /**
     * 守护列表: the guards of anchor auid, seen by uid, one page at a time
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/guardList")
    fun getGuardList(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("page") page: Int
    ): Observable<CommonParseModel<BalanceRankModel>>
}
