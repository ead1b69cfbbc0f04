package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LiveRoomService {
    /**
     * 分享回调：分享了房主 uid 的房间到 type（1 QQ，2 QQ空间，3 微信，4 朋友圈）
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/share/callback")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sharecallback(
        @Field("uid") uid: String,
        @Field("type") type: Int
    ): Observable<CommonParseModel<Any>>
}
