package com.galmeto.base.service

import com.quararen.base.been.PrivilegeBean
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The voice room dialogs' endpoints: the user card, reports, the room's user management and gifts.
 */
interface VoiceDialogService {
    /** 用户名片: tid's card as uid sees it in room roomId (their seat and role there) */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/uinfo")
    fun getUinfo(@Field("uid") uid: String, @Field("tid") tid: String, @Field("room_id") roomId: String): Observable<CommonParseModel<UinfoModel>>

    /** 举报: category and reason */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/report")
    fun report(
        @Field("uid") uid: String,
        @Field("tid") tid: String,
        @Field("type") type: String,
        @Field("reason") reason: String
    ): Observable<CommonParseModel<Any>>

    /** 房间管理: action on tid: seat, mute (value: mute type), mic_ban (value: seat), kick, black */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/manage")
    fun manage(
        @Field("uid") uid: String,
        @Field("tid") tid: String,
        @Field("action") action: String,
        @Field("value") value: String
    ): Observable<CommonParseModel<UinfoModel>>

    /** 特权: type 0 贵族, 1 守护团 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/privileges")
    fun getPrivileges(@Field("type") type: Int): Observable<CommonListResult<PrivilegeBean>>

    /** 余额: uid's coins */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/balance")
    fun getBalance(@Field("uid") uid: String): Observable<CommonParseModel<DiamondsBean>>

    /** 送礼: num of giftId to each uid of to (comma separated) in room_id */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/sendGift")
    fun sendGift(
        @Field("uid") uid: String,
        @Field("room_id") roomId: String,
        @Field("to") to: String,
        @Field("giftId") giftId: Int,
        @Field("num") num: Int
    ): Observable<CommonParseModel<DiamondsBean>>
}
