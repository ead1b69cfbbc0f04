/*
 * Fetches one ranking list through RankListService, forwarding all four arguments as Strings and
 * filtering the answer with listOnlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.base.been.room.RankingListModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class RankListReposity : BaseReposity<RankListService>() {
    //排行榜
    fun getRankList(uid: String, posi: String, type: String, nfv: String): Observable<CommonListResult<RankingListModel>> {
        // Built with SimpleDataSource and returned through observable(), as in the other
        // repositories.
        return SimpleDataSource {
            apiService.getRankList(uid, posi, type, nfv).listOnlyFilterHttpCode()
        }.observable()
    }
}
