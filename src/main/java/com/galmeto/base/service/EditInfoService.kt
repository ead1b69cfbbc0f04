/*
 * Declares the Retrofit interface behind EditInfoReposity. Each method is a POST to a path under
 * /q100 or /media and returns an RxJava Observable of a CommonParseModel or CommonListResult.
 * Every method carries @RenovaceThread with observeThread set to ThreadStrategy.MAIN, and @AutoApi
 * with filterCommonParseModel set to false. All methods but uploadAvatar are form-encoded, and
 * uploadAvatar is multipart.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segment the base URL has.
 */
interface EditInfoService {
    /**
     * encoded = true sends the uid value without URL-encoding it, while token is URL-encoded as
     * usual; the Int uid is written in its string form.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(
        @Field(
            "uid",
            encoded = true
        ) uid: Int,
        @Field("token") token: String
    ):
            Observable<CommonParseModel<UserInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/updateUserInfo")
    fun updateUserInfo(
        @Field("uid") uid: Int,
        @Field("nickname") nickname: String,
        @Field("age") age: String,
        @Field("sign") sign: String,
        @Field("sex") sex: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("height") height: String,
        @Field("weight") weight: String,
        @Field("occupation") occupation: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getUserInterestTag")
    fun getUserInterestTag(@Field("uid") uid: Int): Observable<CommonListResult<InterestTagBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/updateUserInterestTag")
    fun updateUserInterestTag(
        @Field("tag_ids") tag_ids: String
    ): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getOccupationList")
    fun getOccupationList(@Field("uid") uid: String): Observable<CommonListResult<CareerBean>>

    /**
     * The media calls post under /media rather than /q100; ids is one form field, so several ids
     * have to arrive already combined in that single String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/media/deleteUserMedia")
    fun deleteUserMedia(
        @Field("type") type: Int,
        @Field("ids") ids: String
    ): Observable<CommonParseModel<Any>>

    /**
     * The answer is a CommonListResult of plain Strings rather than a model type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/media/getYYSign")
    fun getYYSign(@Field("uid") uid: String): Observable<CommonListResult<String>>

    /**
     * uid is a String here, as in getOccupationList and getYYSign, while getUserInfo and
     * getUserInterestTag take an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getMultInfo")
    fun getMultInfo(@Field("uid") uid: String): Observable<CommonParseModel<MultInfoModel>>

    /** A new avatar picture: the file part "avatar". */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @Multipart
    @POST("/q100/uploadAvatar")
    fun uploadAvatar(@Part avatar: MultipartBody.Part): Observable<CommonParseModel<UserInfoModel>>

}
