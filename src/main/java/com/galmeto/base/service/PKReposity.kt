package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PkStartBean
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/** Forwards to PKService; an answer whose code is not 200 arrives as a RenovaceException. */
class PKReposity : BaseReposity<PKService>() {

    fun pkEnterRoom(uid: String, rid: String): Observable<CommonParseModel<PkStartBean.MsgBean>> =
        SimpleDataSource { apiService.pkEnterRoom(uid, rid).onlyFilterHttpCode() }.observable()
}
