package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class TabReposity : BaseReposity<TabService>() {
    fun getBanner(uid: String, region: Int): Observable<CommonListResult<BannerModel>> {
        return SimpleDataSource { apiService.getBanner(uid, region).listOnlyFilterHttpCode() }.observable()
    }
}
