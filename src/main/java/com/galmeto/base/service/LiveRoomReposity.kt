/*
 * Exposes every LiveRoomService call as an Observable built through SimpleDataSource, using the
 * apiService that BaseReposity supplies. Arguments keep their order and types, so if a caller
 * swaps two String ids the code still compiles and the swapped values reach the server. All calls
 * except getGiftList pass through onlyFilterHttpCode, and none of them reshape the answer.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.DanmakuBuyModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Each method forwards its arguments in order to the LiveRoomService call and keeps the answer's
 * wrapper (an answer whose code is not 200 arrives as a RenovaceException). The gift list is
 * handed on as the server sends it: its code is read by the caller.
 */
class LiveRoomReposity : BaseReposity<LiveRoomService>() {

    /**
     * uid and rid are both Strings, so passing them in the wrong order is not caught at compile
     * time.
     */
    fun getRoomInfo(uid: String, rid: String): Observable<CommonParseModel<RoomInfoModel>> =
        SimpleDataSource { apiService.getRoomInfo(uid, rid).onlyFilterHttpCode() }.observable()

    fun getAllprice(uid: String): Observable<CommonParseModel<UsepropConfigModel>> =
        SimpleDataSource { apiService.getAllprice(uid).onlyFilterHttpCode() }.observable()

    /**
     * field and text are forwarded as given; nothing here limits field to the values the service
     * documents.
     */
    fun buyDanmaku(uid: String, auid: String, field: String, text: String): Observable<CommonParseModel<DanmakuBuyModel>> =
        SimpleDataSource { apiService.buyDanmaku(uid, auid, field, text).onlyFilterHttpCode() }.observable()

    /**
     * Returns the bare GiftListModel rather than a CommonParseModel, and it is the only method
     * here that skips onlyFilterHttpCode. A change to this chain has to account for the subscriber
     * doing its own code check.
     */
    fun getGiftList(uid: String): Observable<GiftListModel> =
        SimpleDataSource { apiService.getGiftList(uid) }.observable()

    /**
     * num and isBuygrab are both Strings; isBuygrab reaches the server under the key is_buygrab.
     */
    fun getBuygrab(uid: String, auid: String, gid: String, num: String, isBuygrab: String): Observable<CommonParseModel<GiftAnimationModel.DataBean>> =
        SimpleDataSource { apiService.getBuygrab(uid, auid, gid, num, isBuygrab).onlyFilterHttpCode() }.observable()

    fun rucksack(uid: String): Observable<CommonParseModel<GiftPackModel>> =
        SimpleDataSource { apiService.rucksack(uid).onlyFilterHttpCode() }.observable()

    fun getRedPacketInfo(uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>> =
        SimpleDataSource { apiService.getRedPacketInfo(uid).onlyFilterHttpCode() }.observable()

    /**
     * Of the two pick-award calls, only this one yields a typed PickGoddessRewardModel;
     * getPickAward carries an untyped Any payload.
     */
    fun isPickAward(uid: String): Observable<CommonParseModel<PickGoddessRewardModel>> =
        SimpleDataSource { apiService.isPickAward(uid).onlyFilterHttpCode() }.observable()

    fun collectPollen(uid: String, auid: String): Observable<CommonParseModel<CollectPollenModel>> =
        SimpleDataSource { apiService.collectPollen(uid, auid).onlyFilterHttpCode() }.observable()

    fun pickGoddessInfo(uid: String): Observable<CommonParseModel<PickGoddessModel>> =
        SimpleDataSource { apiService.pickGoddessInfo(uid).onlyFilterHttpCode() }.observable()

    /**
     * Returns the same PickGoddessModel as pickGoddessInfo, so a subscriber can handle both
     * answers the same way. goddess is an Int, form-encoded as decimal text.
     */
    fun pickGoddess(uid: String, goddess: Int): Observable<CommonParseModel<PickGoddessModel>> =
        SimpleDataSource { apiService.pickGoddess(uid, goddess).onlyFilterHttpCode() }.observable()

    fun getPickAward(uid: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.getPickAward(uid).onlyFilterHttpCode() }.observable()

    /**
     * inviteUid is sent under the key inviteuid, and type stays a String.
     */
    fun inviteGoddessCard(uid: String, inviteUid: String, type: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.inviteGoddessCard(uid, inviteUid, type).onlyFilterHttpCode() }.observable()

    fun enterh5after(uid: String): Observable<CommonParseModel<AftrtHtmlModel>> =
        SimpleDataSource { apiService.enterh5after(uid).onlyFilterHttpCode() }.observable()

    fun getGoddessHeadPage(uid: String): Observable<CommonParseModel<GoddessHeadModel>> =
        SimpleDataSource { apiService.getGoddessHeadPage(uid).onlyFilterHttpCode() }.observable()

    /**
     * type is an Int here, unlike the String type of inviteGoddessCard.
     */
    fun getGoddessList(uid: String, type: Int): Observable<CommonParseModel<GoddessListModel>> =
        SimpleDataSource { apiService.getGoddessList(uid, type).onlyFilterHttpCode() }.observable()

    /**
     * As with getGoddessList, type is an Int sent as decimal text.
     */
    fun sharecallback(uid: String, type: Int): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.sharecallback(uid, type).onlyFilterHttpCode() }.observable()
}
