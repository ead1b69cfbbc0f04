/*
 * Wraps the two user-card calls of LiveCardService in SimpleDataSource. Each passes its arguments
 * through unchanged and its answer through onlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/** Forwards to LiveCardService. */
class LiveCardReposity : BaseReposity<LiveCardService>() {

    /**
     * type is forwarded as given, with no check here, so a string other than "1" or "0" reaches
     * the server as it is.
     */
    fun noSpeak(uid: String, rid: String, tid: String, type: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.noSpeak(uid, rid, tid, type).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * Arguments keep LiveCardService's order: the acting uid, then rid, then tid.
     */
    fun kick(uid: String, rid: String, tid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.kick(uid, rid, tid).onlyFilterHttpCode()
        }.observable()
    }
}
