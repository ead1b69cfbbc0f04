/*
 * Suspend, form-encoded POSTs under /voice4, used through VoiceRoomPagesReposity.service; every
 * one takes room_id and returns a CommonParseModel wrapper.
 */
package com.quararen.living.service

import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.google.gson.JsonObject
import com.quararen.base.been.UserInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The requests of the screens the voice room opens: its users, sending a red packet, its settings, its guards. */
interface VoiceRoomPagesService {
    @FormUrlEncoded
    @POST("/voice4/roomUsers")
    suspend fun roomUsers(@Field("room_id") roomId: String): CommonParseModel<ArrayList<UserInfo>>

    /**
     * diamonds and count go as integers and say_text as the message string; the answer is an
     * untyped JsonObject.
     */
    @FormUrlEncoded
    @POST("/voice4/sendRedPacket")
    suspend fun sendRedPacket(
        @Field("room_id") roomId: String,
        @Field("diamonds") diamonds: Int,
        @Field("count") count: Int,
        @Field("say_text") sayText: String
    ): CommonParseModel<JsonObject>

    /**
     * Name, note and password are all sent in one call as non-null strings.
     */
    @FormUrlEncoded
    @POST("/voice4/roomSetting")
    suspend fun roomSetting(
        @Field("room_id") roomId: String,
        @Field("room_name") roomName: String,
        @Field("note") note: String,
        @Field("password") password: String
    ): CommonParseModel<JsonObject>

    /**
     * Unlike the other calls, guards come back as a BalanceRankModel.
     */
    @FormUrlEncoded
    @POST("/voice4/roomGuards")
    suspend fun roomGuards(@Field("room_id") roomId: String): CommonParseModel<BalanceRankModel>
}
