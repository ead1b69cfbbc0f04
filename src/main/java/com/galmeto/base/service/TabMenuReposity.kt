/*
 * Forwards TabMenuService's auth info request, passing uid through and the answer through
 * onlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class TabMenuReposity : BaseReposity<TabMenuService>() {
    /**
     * uid is a String here, while MineReposity takes an Int uid.
     */
    fun getAuthInfo(uid: String): Observable<CommonParseModel<AuthInfoModel>> {
        return SimpleDataSource { apiService.getAuthInfo(uid).onlyFilterHttpCode() }.observable()
    }
}
