/*
 * Declares the Retrofit endpoints for the fans-group feature: level rewards, brief and paged fan
 * lists, sign-in, join eligibility, the live-room and home fans-group pages, anchor-side member
 * management, muting, and group name and media management. Every method carries
 * @AutoApi(filterCommonParseModel = false) and observeThread = ThreadStrategy.MAIN. Each returns
 * an RxJava Observable of a CommonParseModel wrapper, except fansList and fansGroupManagement,
 * which return CommonListResult pages. Calls share no state, so they can be issued in any order.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FansChatService {
    /**
     * 根据等级获取专属福利
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/Q180/receiveReward")
    fun receiveReward(
        @Field("uid", encoded = true) uid: Int,
        @Field("lv", encoded = true) lv: Int
    ): Observable<CommonParseModel<FansGroupRewardModel>>

    /**
     * 粉丝团简要列表
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/fansBriefList")
    fun fansBriefList(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<FansListModel>>

    /**
     * 粉丝列表
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/fansList")
    fun fansList(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid") auid: String,
        @Field("cpi", encoded = true) cpi: Int,
        @Field("limit", encoded = true) limit: Int
    ): Observable<CommonListResult<FansModel>>

    /**
     * 用户点击签到
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/Q180/fansSignIn")
    fun fansSignIn(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid", encoded = true) auid: Int
    ): Observable<CommonParseModel<FansCheckModel>>

    /**
     * 是否可以加入粉丝团
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/isCanInFansGroup")
    fun isCanInFansGroup(
        @Field("uid", encoded = true) uid: Int, @Field("auid") auid: String
    ): Observable<CommonParseModel<JoinChatModel>>

    /**
     * 直播间粉丝团页面
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/liveFansGroupPage")
    fun liveFansGroupPage(
        @Field("uid", encoded = true) uid: Int, @Field("auid") auid: String
    ): Observable<CommonParseModel<FansChatGroupModel>>


    /**
     * 首页粉丝团页面
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/homeFansGroupPage")
    fun homeFansGroupPage(
        @Field("uid", encoded = true) uid: Int
    ): Observable<CommonParseModel<FansChatListModel>>

    /**
     * 主播获取粉丝列表了
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/fansGroupManagement")
    fun fansGroupManagement(
        @Field("uid", encoded = true) uid: Int, @Field("auid") auid: String
    ): Observable<CommonListResult<ChatFansModel>>


    /**
     * 粉丝团名称管理
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fansGroup/manage")
    fun fansNameManagement(@Field("page", encoded = true) page: Int): Observable<CommonParseModel<FansChatNameModel>>


    /**
     * 粉丝团禁言
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q180/fansGroupNoSpeaking")
    fun fansGroupNoSpeaking(
        @Field("uid", encoded = true) uid: Int, @Field("delluid", encoded = true) delluid: String, @Field("auid") auid: String, @Field("command") command: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 修改粉丝团名称
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fansGroup/update_fans_name")
    fun updateFansName(@Field("fans_name", encoded = true) fansName: String): Observable<CommonParseModel<Any>>

    /**
     * 上传粉丝团媒体
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @Multipart
    @POST("/fansGroup/upload_media")
    fun updateMedia(@Part("type") type: RequestBody, @Part media: MultipartBody.Part, @Part cover: MultipartBody.Part): Observable<CommonParseModel<Any>>

    /**
     * 删除粉丝团媒体
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/fansGroup/del_media")
    fun delMedia(@Field("id", encoded = true) id: Int): Observable<CommonParseModel<Any>>
}
