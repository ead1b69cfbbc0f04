/*
 * Turns the live room parts' requests into observables built by SimpleDataSource, and passes every
 * answer through onlyFilterHttpCode. Only the member request is reshaped: its nested page is
 * lifted into a flat list result. The free gift check and the free gift send keep their
 * CommonParseModel wrapper.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Forwards to LiveRoomPartsService; a member page is handed on as a CommonListResult (members as
 * data, count, realCount).
 */
class LiveRoomPartsReposity : BaseReposity<LiveRoomPartsService>() {

    fun getRoomMember(roomid: String, cpi: String, type: String): Observable<CommonListResult<MemberModel>> {
        return SimpleDataSource {
            // map runs on each answer that gets past onlyFilterHttpCode. For example, a page whose
            // data holds a list of 20 members, count 35 and realCount 30 becomes a result with
            // those 20 members as data, count 35 and realCount 30, with code and message copied
            // over.
            apiService.getRoomMember(roomid, cpi, type).onlyFilterHttpCode().map {
                CommonListResult<MemberModel>().apply {
                    code = it.code
                    message = it.message
                    data = it.data.list
                    count = it.data.count
                    realCount = it.data.realCount
                }
            }
        }.observable()
    }

    fun iscanbuyfreegrab(uid: String): Observable<CommonParseModel<GetFreeGrabModel>> {
        return SimpleDataSource {
            apiService.iscanbuyfreegrab(uid).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * grabid, multiclick and round stay Ints and are form-encoded as their decimal text.
     */
    fun buyfreegrab(uid: String, auid: String, grabid: Int, multiclick: Int, round: Int): Observable<CommonParseModel<BuyFreeGrabModel>> {
        return SimpleDataSource {
            apiService.buyfreegrab(uid, auid, grabid, multiclick, round).onlyFilterHttpCode()
        }.observable()
    }
}
