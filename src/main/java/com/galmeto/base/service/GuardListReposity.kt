/*
 * Wraps GuardListService.getGuardList: uid, auid and page pass straight through, the response goes
 * through onlyFilterHttpCode inside a SimpleDataSource, and the CommonParseModel<BalanceRankModel>
 * wrapper is kept.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class GuardListReposity : BaseReposity<GuardListService>() {
    //获取守护列表
    fun getGuardList(
        uid: Int,
        auid: String,
        page: Int
    ): Observable<CommonParseModel<BalanceRankModel>> {
        return SimpleDataSource {
            apiService.getGuardList(uid, auid, page).onlyFilterHttpCode()
        }.observable()
    }


}
