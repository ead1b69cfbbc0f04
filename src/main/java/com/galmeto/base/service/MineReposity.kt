/*
 * Wraps each MineService call in SimpleDataSource and returns its observable, passing the
 * arguments through in order. The filter follows the return type: calls answering with a
 * CommonListResult go through listOnlyFilterHttpCode, the others through onlyFilterHttpCode. None
 * of them reshape the data.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.ManageUserModel
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The mine tab's requests; each keeps its answer's wrapper and fails on a code other than 200.
 */
class MineReposity : BaseReposity<MineService>() {
    /**
     * uid is an Int in this repository, whereas the live room repositories take String ids, so a
     * caller holding a String id must convert it first.
     */
    fun getUserInfo(uid: Int, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource { apiService.getUserInfo(uid, token).onlyFilterHttpCode() }.observable()
    }

    /**
     * name, cardId and cellphone are passed as given; nothing here checks their format.
     */
    fun cardRecognition(uid: Int, name: String, cardId: String, cellphone: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.cardRecognition(uid, name, cardId, cellphone).onlyFilterHttpCode() }.observable()
    }

    /**
     * Uses listOnlyFilterHttpCode because the service already answers with a CommonListResult.
     */
    fun userLabelList(uid: Int): Observable<CommonListResult<MineTitleModel>> {
        return SimpleDataSource { apiService.userLabelList(uid).listOnlyFilterHttpCode() }.observable()
    }

    fun useLabel(uid: Int, lid: Int, is_cancel: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.useLabel(uid, lid, is_cancel).onlyFilterHttpCode() }.observable()
    }

    fun seatFrameList(uid: Int): Observable<CommonParseModel<MineSeatModel>> {
        return SimpleDataSource { apiService.seatFrameList(uid).onlyFilterHttpCode() }.observable()
    }

    /**
     * Takes no uid, unlike useLabel; only lid, is_cancel and type form the request.
     */
    fun useSeatFrame(lid: Int, is_cancel: Int, type: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.useSeatFrame(lid, is_cancel, type).onlyFilterHttpCode() }.observable()
    }

    fun gift_detail(type: Int, page: Int): Observable<CommonParseModel<GiftDetailBean>> {
        return SimpleDataSource { apiService.gift_detail(type, page).onlyFilterHttpCode() }.observable()
    }

    fun sysPageInfo(type: Int, page: Int): Observable<CommonListResult<OfficeMsgListModel>> {
        return SimpleDataSource { apiService.sysPageInfo(type, page).listOnlyFilterHttpCode() }.observable()
    }

    /**
     * auid is a String while type is an Int; the answer is a list result and so takes the list
     * filter.
     */
    fun roomManageList(auid: String, type: Int): Observable<CommonListResult<ManageUserModel>> {
        return SimpleDataSource { apiService.roomManageList(auid, type).listOnlyFilterHttpCode() }.observable()
    }

    /**
     * auid is a String but uid is an Int, matching the parameter types in MineService.
     */
    fun roomManageRemove(auid: String, type: Int, uid: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.roomManageRemove(auid, type, uid).onlyFilterHttpCode() }.observable()
    }
}
