package com.quararen.c2cmsg.viewModel

import com.galmeto.annotation.AutoApi
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The message screens' endpoints: system messages, and the private chat's block and user actions. */
interface MessageService {
    /** 系统消息 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/system_list")
    fun systemMessages(@Field("page") page: Int): Observable<CommonParseModel<MessageBean>>

    /** 对方在线与拉黑状态 */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/black_status")
    fun blackStatus(@Field("uid") uid: String, @Field("touid") toUid: String): Observable<CommonParseModel<BlackStatusBean>>

    /** 拉黑 (add) / 取消拉黑 (cancel) */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/operate_black")
    fun operateBlack(@Field("uid") uid: String, @Field("touid") toUid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /** 唤醒 (1) / 未成年 (2) / 推联方式 (3, with the contact text) */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/operate_user")
    fun operateUser(@Field("touid") toUid: Int, @Field("type") type: Int, @Field("text") text: String): Observable<CommonParseModel<Any>>
}
