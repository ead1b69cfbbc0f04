package com.galmeto.base.service

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity

import io.reactivex.Observable

/**
 * The live room's calls; the answer keeps its CommonParseModel, as filterCommonParseModel = false says.
 */
class LiveRoomReposity : BaseReposity<LiveRoomService>() {
    /**
     * 分享回调
     */
    fun sharecallback(uid: String, type: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(service = {
            onlyFilterHttpCode(this.apiService.sharecallback(uid, type))
        }).observable()
    }
}
