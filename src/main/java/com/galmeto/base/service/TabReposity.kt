/*
 * Wraps the tab pages' TabService requests in SimpleDataSource observables. List answers typed
 * CommonListResult go through listOnlyFilterHttpCode, and single models go through
 * onlyFilterHttpCode. Only the live list is remapped after filtering, into a LiveListResult.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Each method forwards its arguments in order to the TabService call and keeps the answer's
 * wrapper; a live-room page is handed on as a LiveListResult (rooms as data, npi, yyRoomList).
 */
class TabReposity : BaseReposity<TabService>() {

    /**
     * All five arguments, page included, are Strings forwarded in this order, so swapping limit
     * and page still compiles.
     */
    fun getLiveList(uid: String, game: String, limit: String, yy: String, page: String): Observable<LiveListResult> {
        return SimpleDataSource {
            // Runs only on answers that get past onlyFilterHttpCode. For example, data holding 10
            // rooms, npi 2 and a yyRoomList of 3 rooms becomes a LiveListResult with those 10
            // rooms as data, npi 2 and the same 3-room yyRoomList, plus the copied code and
            // message.
            apiService.getLiveList(uid, game, limit, yy, page).onlyFilterHttpCode().map {
                LiveListResult().apply {
                    code = it.code
                    message = it.message
                    data = it.data.list
                    npi = it.data.npi
                    yyRoomList = it.data.yyRoomList
                }
            }
        }.observable()
    }

    fun getInviteList(uid: String): Observable<CommonListResult<LiveModel>> {
        return SimpleDataSource {
            apiService.getInviteList(uid).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * region is an Int while uid is a String; the answer is a list result and takes the list
     * filter.
     */
    fun getBanner(uid: String, region: Int): Observable<CommonListResult<BannerModel>> {
        return SimpleDataSource {
            apiService.getBanner(uid, region).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * Returns one VoiceModel inside a CommonParseModel, not a list, so it takes the plain filter.
     */
    fun getVoiceLiveList(uid: String): Observable<CommonParseModel<VoiceModel>> {
        return SimpleDataSource {
            apiService.getVoiceLiveList(uid).onlyFilterHttpCode()
        }.observable()
    }

    fun getLabelRoomList(uid: String, label: Int): Observable<CommonListResult<VoiceHostModel>> {
        return SimpleDataSource {
            apiService.getLabelRoomList(uid, label).listOnlyFilterHttpCode()
        }.observable()
    }

    fun getCollectList(uid: String): Observable<CommonListResult<VoiceHostModel>> {
        return SimpleDataSource {
            apiService.getCollectList(uid).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * posi, type and tag are Ints here, whereas RankListReposity sends its posi and type as
     * Strings.
     */
    fun getVoiceRankList(uid: String, posi: Int, type: Int, tag: Int): Observable<CommonParseModel<RoomRankBean>> {
        return SimpleDataSource {
            apiService.getVoiceRankList(uid, posi, type, tag).onlyFilterHttpCode()
        }.observable()
    }

    fun getBroadcastList(uid: String): Observable<CommonListResult<BroadcastBean>> {
        return SimpleDataSource {
            apiService.getBroadcastList(uid).listOnlyFilterHttpCode()
        }.observable()
    }
}
