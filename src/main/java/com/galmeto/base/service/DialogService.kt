/*
 * Declares the Retrofit endpoints behind dialog screens: member lists, red packets, game rankings,
 * protocol settings and reward logs. Every method returns an RxJava
 * Observable<CommonParseModel<T>>, and DialogReposity passes that wrapper on to its callers. Most
 * calls are form-encoded POSTs. The two GETs send query parameters instead, because Retrofit
 * allows @FormUrlEncoded only on methods with a body. getRedBagInfo has no parameters at all, and
 * Retrofit also rejects a form-encoded method with no @Field.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.GreenPriModel
import com.galmeto.base.bean.MembersUserModel
import com.galmeto.base.bean.OpenRedPackageModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.RedBagInfoModel
import com.galmeto.base.bean.RewardRecordModel
import com.galmeto.base.bean.SendRedPackageModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DialogService {
    /**
     * 守护榜
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/fansGroup/members")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun membersUser(
        @Field("page") page: Int
    ): Observable<CommonParseModel<MembersUserModel>>

    /**
     * 红包：点数领取列表
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/voice/chat/receiveUser")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun receiveUser(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("type") type: Int
    ): Observable<CommonParseModel<ReceiveUserModel>>

    /**
     * 打开红包
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/redPackage/openRedPackage")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun openRedPackage(
        @Field("uid") uid: Int,
        @Field("flag") flag: String
    ): Observable<CommonParseModel<OpenRedPackageModel>>

    /**
     *红包默认展示数据
     */
    @AutoApi(filterCommonParseModel = false)
    @GET("/redPackage/getDefaultShowData")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRedBagInfo(): Observable<CommonParseModel<RedBagInfoModel>>
    /**
     * 发红包
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/redPackage/sendRedPackage")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendRedPackage(
        @Field("coins") coins: Int,
        @Field("auid") auid: Int,
        @Field("num") num: Int,
        @Field("type") type: Int
    ): Observable<CommonParseModel<SendRedPackageModel>>

    /**
     * 蜂巢排行榜
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/beegame/rank")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun beeGameRank(
        @Field("type") type: Int
    ): Observable<CommonParseModel<BeeRankModel>>
    /**
     *协议配置项
     */
    @AutoApi(filterCommonParseModel = false)
    @GET("/app/commonProtocol")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGreenPri(
        @Query("app") app: String,
        @Query("tune") tune: String,
        @Query("type") type: Int
    ): Observable<CommonParseModel<GreenPriModel>>

    /**
     * 狗狗游戏排行榜
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("/v1/q1180/dogGameList")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun dogGameList(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: Int,
    ): Observable<CommonParseModel<DogRankModel>>
    /*打赏记录*/
    @AutoApi(filterCommonParseModel = false)
    @POST("/fansGroup/award_log")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAwardLog(
        @Field("page") page: Int
    ): Observable<CommonParseModel<RewardRecordModel>>

}
