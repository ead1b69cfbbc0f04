package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The live room's user card actions of the anchor or a manager (uid) on a user (tid) in room rid.
 */
interface LiveCardService {
    /** 禁言: type "1" mutes tid in the room, "0" lifts it */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/roomNoSpeak")
    fun noSpeak(@Field("uid") uid: String, @Field("rid") rid: String, @Field("tid") tid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /** 踢出: tid out of the room */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/roomKick")
    fun kick(@Field("uid") uid: String, @Field("rid") rid: String, @Field("tid") tid: String): Observable<CommonParseModel<Any>>
}
