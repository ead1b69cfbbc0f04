/*
 * Exposes the DialogService endpoints to callers, each one wrapped in a SimpleDataSource whose
 * observable() is returned. Unlike AlbumReposity, every call goes through onlyFilterHttpCode. Its
 * return type equals its input, so callers receive the full CommonParseModel<T> and must take the
 * payload out themselves. The methods keep no state between calls, so any order works. They do no
 * checks of their own and forward their arguments unchanged.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.GreenPriModel
import com.galmeto.base.bean.MembersUserModel
import com.galmeto.base.bean.OpenRedPackageModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.RedBagInfoModel
import com.galmeto.base.bean.RewardRecordModel
import com.galmeto.base.bean.SendRedPackageModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The DialogService type argument lets apiService be used as a DialogService here. Every argument
 * is passed on by position, so the order must match the signature being called.
 */
class DialogReposity : BaseReposity<DialogService>() {
    /**
     * 守护列表
     */
    fun membersUser(page :Int): Observable<CommonParseModel<MembersUserModel>> {
        // page is forwarded without checks; the result stays wrapped in
        // CommonParseModel<MembersUserModel>.
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.membersUser(page))
        }).observable()
    }


    /**
     * 红包：点数领取列表
     */
    fun receiveUser(uid: Int, auid: Int, type: Int): Observable<CommonParseModel<ReceiveUserModel>> {
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.receiveUser(uid, auid, type))
        }).observable()
    }

    /**
     * 打开红包
     */
    fun openRedPackage(uid: Int, flag: String): Observable<CommonParseModel<OpenRedPackageModel>> {
        // flag is a String, not an Int like the other identifiers here, and goes out as the form
        // field flag next to uid.
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.openRedPackage(uid, flag))
        }).observable()
    }

    /**
     *红包默认展示数据
     */
    fun getRedBagInfo(): Observable<CommonParseModel<RedBagInfoModel>> {
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.getRedBagInfo())
        }).observable()
    }

    /**
     *发红包
     */
    fun sendRedPackage(
        coins: Int,
        auid: Int,
        num: Int,
        type: Int
    ): Observable<CommonParseModel<SendRedPackageModel>> {
        // coins, auid, num and type are all Int. Swapping two of them still compiles, so call
        // sites must keep this order or the server gets the values under the wrong keys.
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.sendRedPackage(coins, auid, num, type))
        }).observable()
    }

    /**
     *获取蜂巢排行榜
     */
    fun beeGameRank(type: Int): Observable<CommonParseModel<BeeRankModel>> {
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.beeGameRank(type))
        }).observable()
    }

    /**
     *获取协议配置项
     */
    fun getGreenPri(app: String, tune: String, type: Int): Observable<CommonParseModel<GreenPriModel>> {
        // This and getRedBagInfo are the only calls sent as GET. Their arguments go out as query
        // parameters, not form fields.
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.getGreenPri(app, tune, type))
        }).observable()
    }

    /**
     * 狗狗游戏排行榜
     */
    fun dogGameList(uid: Int, cpi: Int): Observable<CommonParseModel<DogRankModel>> {
        // uid and cpi are forwarded unchanged as the form fields uid and cpi.
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.dogGameList(uid,cpi))
        }).observable()
    }

    /**获取打赏记录*/
    fun getAwardLog(page: Int): Observable<CommonParseModel<RewardRecordModel>> {
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.getAwardLog(page))
        }).observable()
    }

}
