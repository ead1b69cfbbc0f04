/*
 * Exposes the fan-group endpoints of FansChatService as RxJava observables, covering naming,
 * membership, moderation, sign-in, media and rewards. Each method builds a SimpleDataSource around
 * a lambda that calls the same-named method on apiService, which BaseReposity provides for the
 * FansChatService type argument. The lambda applies onlyFilterHttpCode to single results or
 * listOnlyFilterHttpCode to CommonListResult lists, and the method returns observable(). Arguments
 * are forwarded by position, so the parameter order here has to match FansChatService. No state is
 * held here, and the calls need no set order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *     desc   : 粉丝圈相关接口
 */
open class FansChatReposity : BaseReposity<FansChatService>() {


    fun fansNameManagement(groupId: Int): Observable<CommonParseModel<FansChatNameModel>> {
        return SimpleDataSource<CommonParseModel<FansChatNameModel>> {
            apiService.fansNameManagement(groupId).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * Only the new name is sent; unlike fansNameManagement, no group id is passed.
     */
    fun updateFansName(fansName: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.updateFansName(fansName).onlyFilterHttpCode()
        }.observable()
    }

    fun fansGroupManagement(
        groupId: Int,
        auid: String
    ): Observable<CommonListResult<ChatFansModel>> {
        return SimpleDataSource<CommonListResult<ChatFansModel>> {
            apiService.fansGroupManagement(groupId, auid).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * delluid, auid and command are all Strings, so swapping any two of them here or in
     * FansChatService still compiles but sends the wrong values.
     */
    fun fansGroupNoSpeaking(
        groupId: Int,
        delluid: String,
        auid: String,
        command: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.fansGroupNoSpeaking(groupId, delluid, auid, command)
                .onlyFilterHttpCode()
        }.observable()
    }

    /**
     * pageNo and pageSize are passed through unchanged, with no checks made here.
     */
    fun fansList(
        groupId: Int,
        auid: String,
        pageNo: Int,
        pageSize: Int
    ): Observable<CommonListResult<FansModel>> {
        return SimpleDataSource<CommonListResult<FansModel>> {
            apiService.fansList(groupId, auid, pageNo, pageSize)
                .listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * Despite the name, this returns one FansListModel through onlyFilterHttpCode, not a
     * CommonListResult.
     */
    fun fansBriefList(
        uid: Int,
        auid: String
    ): Observable<CommonParseModel<FansListModel>> {
        return SimpleDataSource<CommonParseModel<FansListModel>> {
            apiService.fansBriefList(uid, auid)
                .onlyFilterHttpCode()
        }.observable()
    }

    fun fansSignIn(
        groupId: Int,
        id: Int
    ): Observable<CommonParseModel<FansCheckModel>> {
        return SimpleDataSource<CommonParseModel<FansCheckModel>> {
            apiService.fansSignIn(groupId, id)
                .onlyFilterHttpCode()
        }.observable()
    }

    fun delMedia(mediaId: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.delMedia(mediaId).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * type travels as a plain RequestBody next to the media and cover file parts; all three are
     * passed through exactly as the caller built them.
     */
    fun updateMedia(
        type: RequestBody,
        media: MultipartBody.Part,
        cover: MultipartBody.Part
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.updateMedia(type, media, cover).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * This takes the same groupId and auid pair as fansGroupManagement, but answers with a single
     * JoinChatModel.
     */
    fun isCanInFansGroup(
        groupId: Int,
        auid: String
    ): Observable<CommonParseModel<JoinChatModel>> {
        return SimpleDataSource<CommonParseModel<JoinChatModel>> {
            apiService.isCanInFansGroup(groupId, auid).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * Only a page number is sent, unlike fansList, which also sends groupId, auid and pageSize.
     */
    fun homeFansGroupPage(page: Int): Observable<CommonParseModel<FansChatListModel>> {
        return SimpleDataSource<CommonParseModel<FansChatListModel>> {
            apiService.homeFansGroupPage(page).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * This is keyed by roomId rather than groupId, unlike the other group calls here.
     */
    fun liveFansGroupPage(
        roomId: Int,
        auid: String
    ): Observable<CommonParseModel<FansChatGroupModel>> {
        return SimpleDataSource<CommonParseModel<FansChatGroupModel>> {
            apiService.liveFansGroupPage(roomId, auid).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * groupId and rewardId are both Ints, so their order against FansChatService has to be kept or
     * the ids get swapped silently.
     */
    fun receiveReward(
        groupId: Int,
        rewardId: Int
    ): Observable<CommonParseModel<FansGroupRewardModel>> {
        return SimpleDataSource<CommonParseModel<FansGroupRewardModel>> {
            apiService.receiveReward(groupId, rewardId).onlyFilterHttpCode()
        }.observable()
    }

}
