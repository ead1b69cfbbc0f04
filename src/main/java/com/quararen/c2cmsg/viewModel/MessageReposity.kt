/*
 * Wraps each MessageService call for the view models. Each method passes the matching service call
 * to SimpleDataSource and returns its Observable. Answers keep their CommonParseModel with its
 * code and message, which the caller checks.
 */
package com.quararen.c2cmsg.viewModel

import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/** The message endpoints; answers come whole (code and message), the screens read the code. */
open class MessageReposity : BaseReposity<MessageService>() {

    /**
     * Pages the system message list; page goes to the server unchanged.
     */
    fun systemMessages(page: Int): Observable<CommonParseModel<MessageBean>> =
        SimpleDataSource<CommonParseModel<MessageBean>> { apiService.systemMessages(page) }.observable()

    /**
     * Asks the server for the other party's status toward uid.
     */
    fun blackStatus(uid: String, toUid: String): Observable<CommonParseModel<BlackStatusBean>> =
        SimpleDataSource<CommonParseModel<BlackStatusBean>> { apiService.blackStatus(uid, toUid) }.observable()

    /**
     * type is passed straight to the endpoint ("add" or "cancel").
     */
    fun operateBlack(uid: String, toUid: String, type: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource<CommonParseModel<Any>> { apiService.operateBlack(uid, toUid, type) }.observable()

    /**
     * type and text are passed straight to the endpoint; only type 3 needs text.
     */
    fun operateUser(toUid: Int, type: Int, text: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource<CommonParseModel<Any>> { apiService.operateUser(toUid, type, text) }.observable()
}
