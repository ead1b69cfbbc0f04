/*
 * Exposes the profile-editing endpoints of EditInfoService as RxJava observables for the view
 * layer. Each method follows the same pattern. A SimpleDataSource wraps a lambda that calls the
 * matching method on apiService, which BaseReposity supplies for the EditInfoService type
 * argument. The lambda applies onlyFilterHttpCode or listOnlyFilterHttpCode to the result, and the
 * method returns observable(). No state is held here, and the methods need no calling order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 *     Profile editing requests.
 */
open class EditInfoReposity : BaseReposity<EditInfoService>() {
    /**
     * uid is an Int here to match the service, while getOccupationList, getYYSign and getMultInfo
     * take it as a String.
     */
    fun getUserInfo(uid: Int, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel>> {
            apiService.getUserInfo(uid, token).onlyFilterHttpCode()
        }.observable()
    }

    fun updateUserInfo(
        uid: Int,
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        province: String,
        city: String,
        height: String,
        weight: String,
        occupation: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.updateUserInfo(
                uid,
                nickname,
                age,
                sign,
                sex,
                province,
                city,
                height,
                weight,
                occupation
            ).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * Endpoints that answer with a CommonListResult use listOnlyFilterHttpCode, while those with a
     * single CommonParseModel use onlyFilterHttpCode.
     */
    fun getUserInterestTag(uid: Int): Observable<CommonListResult<InterestTagBean>> {
        return SimpleDataSource<CommonListResult<InterestTagBean>> {
            apiService.getUserInterestTag(uid).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * Only tag_ids is sent, as one form field; unlike getUserInterestTag, no uid goes with it.
     */
    fun updateUserInterestTag(tag_ids: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.updateUserInterestTag(tag_ids).onlyFilterHttpCode()
        }.observable()
    }

    fun getOccupationList(uid: String): Observable<CommonListResult<CareerBean>> {
        return SimpleDataSource<CommonListResult<CareerBean>> {
            apiService.getOccupationList(uid).listOnlyFilterHttpCode()
        }.observable()
    }

    /**
     * type and ids go unchanged to the /media path; ids is a single String field.
     */
    fun deleteUserMedia(type: Int, ids: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.deleteUserMedia(type, ids).onlyFilterHttpCode()
        }.observable()
    }

    fun getYYSign(uid: String): Observable<CommonListResult<String>> {
        return SimpleDataSource<CommonListResult<String>> {
            apiService.getYYSign(uid).listOnlyFilterHttpCode()
        }.observable()
    }

    fun getMultInfo(uid: String): Observable<CommonParseModel<MultInfoModel>> {
        return SimpleDataSource<CommonParseModel<MultInfoModel>> {
            apiService.getMultInfo(uid).onlyFilterHttpCode()
        }.observable()
    }

    /**
     * The part is passed through as the caller built it, so its form name and body come from the
     * caller.
     */
    fun uploadAvatar(avatar: MultipartBody.Part): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel>> {
            apiService.uploadAvatar(avatar).onlyFilterHttpCode()
        }.observable()
    }

}
