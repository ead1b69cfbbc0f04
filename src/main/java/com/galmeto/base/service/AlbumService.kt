/*
 * Declares the Retrofit endpoints for user media and fan-group albums. Each method returns an
 * RxJava Observable of the server's wrapper type, either CommonListResult or CommonParseModel, and
 * AlbumReposity strips that wrapper. Every method carries @AutoApi with its default arguments,
 * unlike DialogService, which turns filterCommonParseModel off. Every method also carries
 * @RenovaceThread with observeThread set to ThreadStrategy.MAIN.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.MyFansGroupModel
import com.galmeto.base.bean.SecretSpaceModel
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

/**
 * The paths differ in form: media/... has no leading slash, so Retrofit resolves it against the
 * base URL's path, while /fansGroup/... starts with a slash and resolves from the host root.
 */
interface AlbumService {
    /**
     * 获取用户素材
     */
    @AutoApi
    @POST("media/getUserMedia")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUserMedia(
        @Field("ouid") uid: Int,
        @Field("type") type: Int
    ): Observable<CommonListResult<AlbumModel>>

    /**
     * 删除用户素材
     */
    @AutoApi
    @POST("media/deleteUserMedia")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun deleteUserMedia(
        @Field("type") type: Int,
        @Field("ids") ids: String
    ): Observable<CommonParseModel<Any>>

    @AutoApi
    @POST("media/uploadUserMedia")
    @Multipart
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun uploadUserMedia(
        @Part("type") type: RequestBody,
        @Part("name") name: RequestBody,
        @Part file: MutableList<MultipartBody.Part>
    ): Observable<CommonParseModel<Any>>

    /**
     * 粉丝群详情
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    @FormUrlEncoded
    @POST("/fansGroup/fans_group")
    fun getFansGroup(@Field("page") page: Int): Observable<CommonParseModel<MyFansGroupModel>>

    /**
     * 粉丝群相册
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    @FormUrlEncoded
    @POST("/fansGroup/media_list")
    fun getMediaList(
        @Field("page") page: Int,
        @Field("type") type: Int,
        @Field("auid") auid: Int
    ): Observable<CommonParseModel<SecretSpaceModel>>

}
