/*
 * Declares the live room's Retrofit requests. Each method is a form-encoded POST whose @Field
 * strings are the keys the server reads: a Kotlin parameter can be renamed safely, but changing a
 * key string changes what the server receives. Every method carries the same
 * @AutoApi(filterCommonParseModel = false) and @RenovaceThread(MAIN) settings. Every method except
 * getGiftList returns its data inside a CommonParseModel. Int fields such as goddess and type go
 * out as decimal text.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.DanmakuBuyModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The live room's endpoints: room info and members, gifts, backpack, free gift, danmaku prices
 * and purchases, the goddess card and reward, and the share callback.
 */
interface LiveRoomService {
    /** 直播间详情 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/roomInfo")
    fun getRoomInfo(@Field("uid") uid: String, @Field("rid") rid: String): Observable<CommonParseModel<RoomInfoModel>>

    /** 弹幕价格 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/useprop")
    fun getAllprice(@Field("uid") uid: String): Observable<CommonParseModel<UsepropConfigModel>>

    /** 购买弹幕: field barrage, broadcast or transfer */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/buyDanmaku")
    fun buyDanmaku(@Field("uid") uid: String, @Field("auid") auid: String, @Field("field") field: String, @Field("text") text: String): Observable<CommonParseModel<DanmakuBuyModel>>

    /** 礼物列表 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/giftList")
    fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

    /** 送礼物: is_buygrab "1" buys with coins, "0" sends from the backpack */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/buygrab")
    fun getBuygrab(@Field("uid") uid: String, @Field("auid") auid: String, @Field("gid") gid: String, @Field("num") num: String,
                   @Field("is_buygrab") isBuygrab: String): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    /** 背包 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/rucksack")
    fun rucksack(@Field("uid") uid: String): Observable<CommonParseModel<GiftPackModel>>

    /** 女神红包 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/redPacketInfo")
    fun getRedPacketInfo(@Field("uid") uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>>

    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/isPickAward")
    fun isPickAward(@Field("uid") uid: String): Observable<CommonParseModel<PickGoddessRewardModel>>

    /** 采集花粉: the pollen waiting for the user in the room of anchor auid */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/collectPollen")
    fun collectPollen(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<CollectPollenModel>>

    /** 女神pick: this round's four goddesses, their picks, the user's pick and the seconds left */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddessInfo")
    fun pickGoddessInfo(@Field("uid") uid: String): Observable<CommonParseModel<PickGoddessModel>>

    /** 女神pick: picks goddess (1-4) for this round */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/pickGoddess")
    fun pickGoddess(@Field("uid") uid: String, @Field("goddess") goddess: Int): Observable<CommonParseModel<PickGoddessModel>>

    /** 女神pick: claims the reward of a won pick */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/getPickAward")
    fun getPickAward(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /** 女神卡邀请的回复: type "2" refuses */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/inviteGoddessCard")
    fun inviteGoddessCard(@Field("uid") uid: String, @Field("inviteuid") inviteUid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * Sends only uid to /live/enterh5after and gets an AftrtHtmlModel inside a CommonParseModel;
     * no other method here returns that type. Because the path starts with a slash, as every path
     * in this interface does, Retrofit resolves it from the host root. Any path segment in the
     * base URL is therefore dropped for these calls.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterh5after")
    fun enterh5after(@Field("uid") uid: String): Observable<CommonParseModel<AftrtHtmlModel>>

    /** 女神奖励: today's award and the top three */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/goddessHeadPage")
    fun getGoddessHeadPage(@Field("uid") uid: String): Observable<CommonParseModel<GoddessHeadModel>>

    /** 女神奖励榜: type 1 charm */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/goddessList")
    fun getGoddessList(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<GoddessListModel>>

    /** 分享回调: type 1 QQ, 2 QZone, 3 WeChat, 4 Moments */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sharecallback")
    fun sharecallback(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>
}
