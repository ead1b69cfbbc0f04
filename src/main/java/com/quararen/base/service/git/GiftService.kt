package com.quararen.base.service.git

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.GiftListBean
import com.quararen.base.been.MyPackBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice room's gift lists. */
interface GiftService {
    /** All gift lists of the voice room, as seen by uid */
    @FormUrlEncoded
    @POST("/voice/giftList")
    suspend fun getGiftList(@Field("uid") uid: String): CommonParseModel<GiftListBean>

    /** The noble gifts of a room */
    @FormUrlEncoded
    @POST("/voice/nobleGiftList")
    suspend fun getNobleGiftList(@Field("token") token: String, @Field("room_id") roomId: String): CommonParseModel<List<GiftItemBean>>

    /** The guard gifts of a room */
    @FormUrlEncoded
    @POST("/voice/guardGiftList")
    suspend fun getGuardGiftList(@Field("token") token: String, @Field("room_id") roomId: String): CommonParseModel<List<GiftItemBean>>

    /** uid's backpack */
    @FormUrlEncoded
    @POST("/voice/packGiftList")
    suspend fun getPackGiftList(@Field("uid") uid: String): CommonParseModel<MyPackBean>
}
