package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.LivePageModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The home tabs' endpoints: live-room lists, banners, voice-room lists and the voice rank lists.
 */
interface TabService {
    /**
     * 直播列表: game "rm" (hot) or "gz" (followed); yy "1" adds the voice rooms
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/liveList")
    fun getLiveList(
        @Field("uid") uid: String,
        @Field("game") game: String,
        @Field("limit") limit: String,
        @Field("yy") yy: String,
        @Field("page") page: String
    ): Observable<CommonParseModel<LivePageModel>>

    /**
     * 邀请我的直播间
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/inviteList")
    fun getInviteList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * banner: region 1 home and mine, 2 voice rooms
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/banner")
    fun getBanner(@Field("uid") uid: String, @Field("region") region: Int): Observable<CommonListResult<BannerModel>>

    /**
     * 语音房首页（派对房）
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/index")
    fun getVoiceLiveList(@Field("uid") uid: String): Observable<CommonParseModel<VoiceModel>>

    /**
     * 语音房标签列表: 0 hot, 7 girlfriend, 8 boyfriend, 9 emotion, 10 sing
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/labelRoomList")
    fun getLabelRoomList(@Field("uid") uid: String, @Field("label") label: Int): Observable<CommonListResult<VoiceHostModel>>

    /**
     * 我收藏的语音房
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/collectList")
    fun getCollectList(@Field("uid") uid: String): Observable<CommonListResult<VoiceHostModel>>

    /**
     * 语音房排行榜: posi 1 charm, 2 contribution; type 1 day, 2 week, 3 month
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/rankList")
    fun getVoiceRankList(
        @Field("uid") uid: String,
        @Field("posi") posi: Int,
        @Field("type") type: Int,
        @Field("tag") tag: Int
    ): Observable<CommonParseModel<RoomRankBean>>

    /**
     * 礼物广播
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/broadcastList")
    fun getBroadcastList(@Field("uid") uid: String): Observable<CommonListResult<BroadcastBean>>
}
