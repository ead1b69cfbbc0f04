/*
 * Fronts LoginService for login, version lookup, password change and feedback, forwarding
 * arguments unchanged to apiService and wrapping each call in a SimpleDataSource. Only login uses
 * filterHttpCode; the other three use onlyFilterHttpCode and keep the CommonParseModel wrapper.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

class LoginReposity : BaseReposity<LoginService>() {
    fun login(account: String, password: String): Observable<LoginModel> {
        return SimpleDataSource {
            // As the return type shows, filterHttpCode turns the service's
            // CommonParseModel<LoginModel> into a bare LoginModel stream, so callers of login
            // never see the wrapper.
            apiService.login(account, password).filterHttpCode()
        }.observable()
    }

    fun getVersion(channel: String): Observable<CommonParseModel<UpDataModel>> {
        return SimpleDataSource { apiService.getVersion(channel).onlyFilterHttpCode() }.observable()
    }

    fun modifyPassword(oldPassword: String, newPassword: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.modifyPassword(oldPassword, newPassword).onlyFilterHttpCode() }.observable()
    }

    fun feedback(content: String, contact: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.feedback(content, contact).onlyFilterHttpCode() }.observable()
    }
}
