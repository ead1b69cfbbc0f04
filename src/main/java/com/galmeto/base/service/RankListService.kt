/*
 * Declares the single ranking request, a form-encoded POST to /live/rankList.
 */
package com.galmeto.base.service

import com.quararen.base.been.room.RankingListModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every field, including posi, type and nfv, is a String here, so numeric choices must be passed
 * as text such as "1".
 */
interface RankListService {
    /**
     * 排行榜: posi 1 charm, 2 contribution; type 1 day, 2 week, 3 month
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/rankList")
    fun getRankList(
        @Field("uid") uid: String,
        @Field("posi") posi: String,
        @Field("type") type: String,
        @Field("nfv") nfv: String
    ): Observable<CommonListResult<RankingListModel>>
}
