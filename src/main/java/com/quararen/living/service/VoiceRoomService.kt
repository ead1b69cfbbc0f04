/*
 * Suspend Retrofit endpoints, each a form-encoded POST whose answer is wrapped in CommonParseModel
 * and unwrapped by VoiceRoomReposity's data(). Most live under /Room and take the room's id as a
 * string. banner sits under /app, and diversion and diversionUser take integer ids instead.
 */
package com.quararen.living.service

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.HeartBeatBean
import com.quararen.base.been.room.HourRankBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice room's requests (the user is the session's, sent in the headers). */
interface VoiceRoomService {
    /**
     * Paged: page is an Int and type a string.
     */
    @FormUrlEncoded
    @POST("/Room/roomList")
    suspend fun roomList(@Field("page") page: Int, @Field("type") type: String): CommonParseModel<RoomListBean>

    @FormUrlEncoded
    @POST("/Room/joinRoom")
    suspend fun joinRoom(@Field("room_id") roomId: String, @Field("password") password: String?): CommonParseModel<ChatRoomInfo>

    @FormUrlEncoded
    @POST("/Room/quitRoom")
    suspend fun quitRoom(@Field("room_id") roomId: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/Room/enterRoom")
    suspend fun enterRoom(@Field("room_id") roomId: String): CommonParseModel<EnterRoomBean>

    @FormUrlEncoded
    @POST("/Room/roomUser")
    suspend fun roomUser(@Field("room_id") roomId: String): CommonParseModel<RoomUserInfo>

    @FormUrlEncoded
    @POST("/Room/micList")
    suspend fun micList(@Field("room_id") roomId: String): CommonParseModel<ArrayList<UserInfo>>

    /**
     * upMic names a seat, while downMic sends only the room.
     */
    @FormUrlEncoded
    @POST("/Room/upMic")
    suspend fun upMic(@Field("room_id") roomId: String, @Field("seat") seat: Int): CommonParseModel<UserInfo>

    @FormUrlEncoded
    @POST("/Room/downMic")
    suspend fun downMic(@Field("room_id") roomId: String): CommonParseModel<UserInfo>

    @FormUrlEncoded
    @POST("/Room/applyMic")
    suspend fun applyMic(@Field("room_id") roomId: String): CommonParseModel<Any>

    @FormUrlEncoded
    @POST("/Room/micStatus")
    suspend fun micStatus(@Field("room_id") roomId: String): CommonParseModel<UserInfo>

    /**
     * lockMic sends both the seat and a state integer, passed through as the caller gives it.
     */
    @FormUrlEncoded
    @POST("/Room/lockMic")
    suspend fun lockMic(@Field("room_id") roomId: String, @Field("seat") seat: Int, @Field("state") state: Int): CommonParseModel<UserInfo>

    /**
     * inviteMic targets both a seat and a user (touid).
     */
    @FormUrlEncoded
    @POST("/Room/inviteMic")
    suspend fun inviteMic(@Field("room_id") roomId: String, @Field("seat") seat: Int, @Field("touid") uid: Int): CommonParseModel<UserInfo>

    /**
     * clearMic answers with a List of users rather than a single UserInfo.
     */
    @FormUrlEncoded
    @POST("/Room/clearMic")
    suspend fun clearMic(@Field("room_id") roomId: String, @Field("seat") seat: Int): CommonParseModel<List<UserInfo>>

    @FormUrlEncoded
    @POST("/Room/speakStatus")
    suspend fun speakStatus(@Field("room_id") roomId: String): CommonParseModel<TextStatusBean>

    @FormUrlEncoded
    @POST("/Room/collect")
    suspend fun collect(@Field("room_id") roomId: String): CommonParseModel<FollowResultBean>

    /**
     * heartbeat sends the caller's seat with the room id and returns a HeartBeatBean.
     */
    @FormUrlEncoded
    @POST("/Room/heartbeat")
    suspend fun heartbeat(@Field("room_id") roomId: String, @Field("seat") seat: Int): CommonParseModel<HeartBeatBean>

    /**
     * userInfo takes the uid as a string, while inviteMic and diversionUser send uids as Int.
     */
    @FormUrlEncoded
    @POST("/Room/userInfo")
    suspend fun userInfo(@Field("uid") uid: String): CommonParseModel<UserInfo>

    @FormUrlEncoded
    @POST("/Room/pkSyncTime")
    suspend fun pkSyncTime(@Field("room_id") roomId: String): CommonParseModel<PkSyncTimeBean>

    @FormUrlEncoded
    @POST("/Room/hourRank")
    suspend fun hourRank(@Field("room_id") roomId: String): CommonParseModel<HourRankBean>

    /**
     * banner is the only path here under /app; it sends uid as a string and region as an Int.
     */
    @FormUrlEncoded
    @POST("/app/banner")
    suspend fun banner(@Field("uid") uid: String, @Field("region") region: Int): CommonParseModel<List<BannerBean>>

    /**
     * pkOvertime answers with the same PkSyncTimeBean type as pkSyncTime.
     */
    @FormUrlEncoded
    @POST("/Room/pkOvertime")
    suspend fun pkOvertime(@Field("room_id") roomId: String): CommonParseModel<PkSyncTimeBean>

    /**
     * diversion sends room_id as an Int, unlike the string room ids above, together with an
     * integer status.
     */
    @FormUrlEncoded
    @POST("/Room/diversion")
    suspend fun diversion(@Field("status") status: Int, @Field("room_id") roomId: Int): CommonParseModel<com.quararen.base.been.room.DiversionSwitchBean>

    @FormUrlEncoded
    @POST("/Room/diversionUser")
    suspend fun diversionUser(@Field("uid") uid: Int): CommonParseModel<com.galmeto.base.bean.PushUserBean>
}
