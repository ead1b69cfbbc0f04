/*
 * Wraps every VoiceDialogService call in a SimpleDataSource and hands back its observable. The
 * extension applied to each call decides the result type: filterHttpCode yields the payload of a
 * CommonParseModel, listFilterHttpCode yields the list of a CommonListResult, and
 * onlyFilterHttpCode keeps the whole CommonParseModel.
 */
package com.galmeto.base.service

import com.quararen.base.been.PrivilegeBean
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/** Each method forwards its arguments in order to the VoiceDialogService call. */
class VoiceDialogReposity : BaseReposity<VoiceDialogService>() {

    fun getUinfo(uid: String, tid: String, roomId: String): Observable<UinfoModel> {
        return SimpleDataSource {
            apiService.getUinfo(uid, tid, roomId).filterHttpCode()
        }.observable()
    }

    /**
     * A report has no payload worth unwrapping, so the caller gets the CommonParseModel<Any>
     * itself.
     */
    fun report(uid: String, tid: String, type: String, reason: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.report(uid, tid, type, reason).onlyFilterHttpCode()
        }.observable()
    }

    fun manage(uid: String, tid: String, action: String, value: String): Observable<UinfoModel> {
        return SimpleDataSource {
            apiService.manage(uid, tid, action, value).filterHttpCode()
        }.observable()
    }

    /**
     * listFilterHttpCode takes the service observable as its argument, unlike the receiver-style
     * filters above, and turns the CommonListResult into a plain List.
     */
    fun getPrivileges(type: Int): Observable<List<PrivilegeBean>> {
        return SimpleDataSource {
            listFilterHttpCode(apiService.getPrivileges(type))
        }.observable()
    }

    fun getBalance(uid: String): Observable<DiamondsBean> {
        return SimpleDataSource {
            apiService.getBalance(uid).filterHttpCode()
        }.observable()
    }

    /**
     * The result is the DiamondsBean the server returns for the gift.
     */
    fun sendGift(uid: String, roomId: String, to: String, giftId: Int, num: Int): Observable<DiamondsBean> {
        return SimpleDataSource {
            apiService.sendGift(uid, roomId, to, giftId, num).filterHttpCode()
        }.observable()
    }
}
