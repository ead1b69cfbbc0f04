package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.RoomMemberPageModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The live room parts' endpoints: the room's online members and the free gift.
 */
interface LiveRoomPartsService {
    /**
     * 直播间在线成员: page cpi of the room's members
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getRoomMember")
    fun getRoomMember(
        @Field("roomid") roomid: String,
        @Field("cpi") cpi: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<RoomMemberPageModel>>

    /**
     * 免费礼物: the free gift the user can send now (this round's count and the time to wait)
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/iscanbuyfreegrab")
    fun iscanbuyfreegrab(@Field("uid") uid: String): Observable<CommonParseModel<GetFreeGrabModel>>

    /**
     * 送免费礼物 grabid to the anchor auid, in round round
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/buyfreegrab")
    fun buyfreegrab(
        @Field("uid") uid: String,
        @Field("auid") auid: String,
        @Field("grabid") grabid: Int,
        @Field("multiclick") multiclick: Int,
        @Field("round") round: Int
    ): Observable<CommonParseModel<BuyFreeGrabModel>>
}
