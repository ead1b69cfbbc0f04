/*
 * Retrofit endpoints reached through VoiceMoreReposity.service. Each is a suspend, form-encoded
 * POST keyed by room_id, and each answer comes wrapped in CommonParseModel for callers to unwrap
 * with VoiceRoomReposity's data().
 */
package com.quararen.living.service

import com.galmeto.base.bean.common.CommonParseModel
import com.google.gson.JsonObject
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.PkInfoBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice room's more dialogs' requests: applicants, red packets, the room PK. */
interface VoiceMoreService {
    @FormUrlEncoded
    @POST("/voiceMore/applyList")
    suspend fun applyList(@Field("room_id") roomId: String): CommonParseModel<ArrayList<UserInfo>>

    /**
     * The answer is a single UserInfo, unlike applyList's list.
     */
    @FormUrlEncoded
    @POST("/voiceMore/agreeMic")
    suspend fun agreeMic(@Field("room_id") roomId: String, @Field("touid") uid: Int): CommonParseModel<UserInfo>

    @FormUrlEncoded
    @POST("/voiceMore/redPackets")
    suspend fun redPackets(@Field("room_id") roomId: String): CommonParseModel<RedPacketBaseBean>

    /**
     * Besides the room, the packet is identified by its sender's id as a string and by expired_at
     * as a Long.
     */
    @FormUrlEncoded
    @POST("/voiceMore/openRedPacket")
    suspend fun openRedPacket(
        @Field("room_id") roomId: String,
        @Field("user_id") senderId: String,
        @Field("expired_at") expiredAt: Long
    ): CommonParseModel<JsonObject>

    /**
     * time and punishment both go as strings; PkSettingDialog passes "10" or "5" for time and the
     * punishment field's text as typed.
     */
    @FormUrlEncoded
    @POST("/voiceMore/pkStart")
    suspend fun pkStart(
        @Field("room_id") roomId: String,
        @Field("time") time: String,
        @Field("punishment") punishment: String
    ): CommonParseModel<PkInfoBean>

    @FormUrlEncoded
    @POST("/voiceMore/pkEnd")
    suspend fun pkEnd(@Field("room_id") roomId: String): CommonParseModel<PkInfoBean>

    @FormUrlEncoded
    @POST("/voiceMore/pkInfo")
    suspend fun pkInfo(@Field("room_id") roomId: String): CommonParseModel<PkInfoBean>

    /**
     * HeartPkRankDialog reads the nickname and charm_level of each user in this list.
     */
    @FormUrlEncoded
    @POST("/voiceMore/pkRank")
    suspend fun pkRank(@Field("room_id") roomId: String): CommonParseModel<ArrayList<UserInfo>>
}
