package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.user.BannerModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The tabs' requests (only the banners so far).
 */
interface TabService {
    /** region 1 = home and mine tabs, 2 = voice-room tab. */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/app/getBanner")
    fun getBanner(@Field("uid") uid: String, @Field("region") region: Int): Observable<CommonListResult<BannerModel>>
}
