package com.quararen.base.service.git

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MyPackBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice room's gift lists. */
interface GiftService {
    @FormUrlEncoded
    @POST("/Gift/giftList")
    suspend fun getGiftList(@Field("uid") uid: String): CommonParseModel<GiftListBean>

    @FormUrlEncoded
    @POST("/Gift/nobleGiftList")
    suspend fun getNobleGiftList(@Field("token") token: String, @Field("room_id") roomId: String): CommonParseModel<List<GiftItemBean>>

    @FormUrlEncoded
    @POST("/Gift/guardGiftList")
    suspend fun getGuardGiftList(@Field("token") token: String, @Field("room_id") roomId: String): CommonParseModel<List<GiftItemBean>>

    @FormUrlEncoded
    @POST("/Gift/packGiftList")
    suspend fun getPackGiftList(@Field("uid") uid: String): CommonParseModel<MyPackBean>
}
