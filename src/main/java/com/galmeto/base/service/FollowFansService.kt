/*
 * Declares the Retrofit endpoints used by FollowFansReposity: entering a room, loading a live
 * room, paged fan and follow lists, the gift wall, group administration, a user's home page, and
 * following or unfollowing. Each of the eight methods posts a form body and carries
 * @AutoApi(filterCommonParseModel = false) with observeThread = ThreadStrategy.MAIN. Each returns
 * an Observable of a single CommonParseModel, except the four list calls, which return a
 * CommonListResult. No field sets encoded = true, so Retrofit percent-encodes every value itself
 * and callers pass raw text.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and drops any path
 * segment in the base URL. getFansList and getFollowList send the same uid, mid and cpi fields and
 * both yield CpncernModel pages; they differ only in their path. getGroupManageList sends all six
 * of its values, cpi included, as strings.
 */
interface FollowFansService {
    /**
     * 进入房间
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    fun enterroom(
        @Field("uid") uid: String,
        @Field("rid") rid: String,
        @Field("secret") secret: String
    ): Observable<CommonParseModel<NewEnterModel>>

    /**
     * 进入直播间
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/formatLive")
    fun formatLive(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<LiveModel>>

    /**
     * 粉丝列表
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myfans")
    fun getFansList(
        @Field("uid") uid: String,
        @Field("mid") mid: String,
        @Field("cpi") cpi: Int
    ): Observable<CommonListResult<CpncernModel>>

    /**
     * 关注列表
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myconcern")
    fun getFollowList(
        @Field("uid") uid: String,
        @Field("mid") mid: String,
        @Field("cpi") cpi: Int
    ): Observable<CommonListResult<CpncernModel>>

    /**
     * 礼物墙
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/voice/chat/gift_wall")
    fun getGiftWallList(
        @Field("uid") uid: String,
        @Field("page") page: Int
    ): Observable<CommonListResult<GiftWallModel>>

    /**
     * 群组管理
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    fun getGroupManageList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: String,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<MangerModel>>

    /**
     * 获取个人主页信息
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/homepage")
    fun getHomePageInfo(
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("iscryptshow") iscryptshow: String
    ): Observable<CommonParseModel<UserInfoModel>>

    /**
     * 关注/取关
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    fun setFollow(
        @Field("uid") uid: String,
        @Field("followuid") followuid: String,
        @Field("type") type: String,
        @Field("rename") rename: String
    ): Observable<CommonParseModel<Any>>
}
