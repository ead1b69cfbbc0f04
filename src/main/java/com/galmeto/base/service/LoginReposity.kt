package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

class LoginReposity : BaseReposity<LoginService>() {
    fun login(account: String, password: String): Observable<LoginModel> {
        return SimpleDataSource {
            // filterHttpCode, unlike onlyFilterHttpCode, yields the bare LoginModel without its
            // CommonParseModel wrapper.
            apiService.login(account, password).filterHttpCode()
        }.observable()
    }
}
