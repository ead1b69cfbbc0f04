/*
 * Exposes the FollowFansService calls to the rest of the app. Each method forwards its arguments
 * unchanged to the same-named apiService method inherited from BaseReposity. It filters the
 * response with onlyFilterHttpCode, or listOnlyFilterHttpCode for the CommonListResult endpoints,
 * and returns the Observable obtained from a SimpleDataSource built around that call. The return
 * types match the service, so callers still receive the CommonParseModel or CommonListResult
 * wrapper.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class FollowFansReposity : BaseReposity<FollowFansService>() {
    //进入房间
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> {
        // The lambda builds the filtered request, and observable() hands back the stream the
        // caller subscribes to; every method here follows this same shape.
        return SimpleDataSource {
            apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
        }.observable()
    }


    //进入直播间
    fun formatLive(uid: String): Observable<CommonParseModel<LiveModel>> {
        return SimpleDataSource {
            apiService.formatLive(uid).onlyFilterHttpCode()
        }.observable()
    }

    //拉取粉丝列表
    fun getFansList(uid: String, mid: String, cpi: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource {
            // cpi is an Int here and in getFollowList, but a String in getGroupManageList,
            // matching the service declarations.
            apiService.getFansList(uid, mid, cpi).listOnlyFilterHttpCode()
        }.observable()
    }

    //拉取关注列表
    fun getFollowList(uid: String, mid: String, cpi: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource {
            apiService.getFollowList(uid, mid, cpi).listOnlyFilterHttpCode()
        }.observable()
    }

    fun getGiftWallList(uid: String, page: Int): Observable<CommonListResult<GiftWallModel>> {
        return SimpleDataSource {
            apiService.getGiftWallList(uid, page).listOnlyFilterHttpCode()
        }.observable()
    }

    //群组管理
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<MangerModel>> {
        return SimpleDataSource {
            // All six values pass through as strings, cpi included, in the order the service
            // declares them.
            apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
        }.observable()
    }


    //获取个人主页信息
    fun getHomePageInfo(uid: String, muid: String, iscryptshow: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource {
            apiService.getHomePageInfo(uid, muid, iscryptshow).onlyFilterHttpCode()
        }.observable()
    }

    // 关注/取关
    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
        }.observable()
    }


}
