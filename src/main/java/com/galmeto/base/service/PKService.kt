package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PkStartBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The live room's PK endpoints. */
interface PKService {
    /** 进房PK信息: the PK room rid is in, as a PK start message has it */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pkEnterRoom")
    fun pkEnterRoom(@Field("uid") uid: String, @Field("rid") rid: String): Observable<CommonParseModel<PkStartBean.MsgBean>>
}
