/*
 * Declares the mine tab's Retrofit requests as form-encoded POSTs, each with the
 * ThreadStrategy.MAIN observe setting and @AutoApi with filterCommonParseModel false. The profile,
 * verification, title, seat frame, gift and message calls use paths under /q100, while the room
 * list and removal calls use /live. List answers are typed CommonListResult and the rest
 * CommonParseModel, and that type decides which filter MineReposity applies.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.ManageUserModel
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The mine tab's requests: the profile card, identity verification, titles, seat frames and the
 * gift records.
 */
interface MineService {
    /**
     * The token is sent as a form field next to uid, and uid is sent as decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field("uid") uid: Int, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * The three identity values go out under the keys name, cardId and cellphone; the server reads
     * these key strings, not the Kotlin names.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/cardRecognition")
    fun cardRecognition(
        @Field("uid") uid: Int,
        @Field("name") name: String,
        @Field("cardId") cardId: String,
        @Field("cellphone") cellphone: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Answers with a CommonListResult, so MineReposity filters it with listOnlyFilterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/userLabelList")
    fun userLabelList(@Field("uid") uid: Int): Observable<CommonListResult<MineTitleModel>>

    /**
     * lid and is_cancel are Ints form-encoded as decimal text; is_cancel is the exact key the
     * server reads.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/useLabel")
    fun useLabel(@Field("uid") uid: Int, @Field("lid") lid: Int, @Field("is_cancel") is_cancel: Int): Observable<CommonParseModel<Any>>

    /**
     * Returns a single MineSeatModel inside a CommonParseModel, not a list result, so the plain
     * filter applies.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/seatFrameList")
    fun seatFrameList(@Field("uid") uid: Int): Observable<CommonParseModel<MineSeatModel>>

    /**
     * Sends no uid; lid, is_cancel and type alone make up the body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/useSeatFrame")
    fun useSeatFrame(@Field("lid") lid: Int, @Field("is_cancel") is_cancel: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * Also sends no uid: type and page alone go out, and the Kotlin name gift_detail maps to the
     * path giftDetail.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/giftDetail")
    fun gift_detail(@Field("type") type: Int, @Field("page") page: Int): Observable<CommonParseModel<GiftDetailBean>>

    /** System messages (type 1) or announcements (2), a page at a time. */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/sysPageInfo")
    fun sysPageInfo(@Field("type") type: Int, @Field("page") page: Int): Observable<CommonListResult<OfficeMsgListModel>>

    /** The users an anchor's room has blacklisted (type 1) or muted (type 2). */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/roomManageList")
    fun roomManageList(@Field("auid") auid: String, @Field("type") type: Int): Observable<CommonListResult<ManageUserModel>>

    /** Takes a user off the list of that type. */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/roomManageRemove")
    fun roomManageRemove(@Field("auid") auid: String, @Field("type") type: Int, @Field("uid") uid: Int): Observable<CommonParseModel<Any>>
}
