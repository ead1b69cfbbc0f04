/*
 * Sends the login, the version check and password changes through LoginReposity. Each answer goes
 * to its own LiveData, and each failure's message goes to showToastLiveData. Only login drives the
 * loading indicator.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.LoginReposity
import com.galmeto.update.UpDataModel
import com.quararen.frame.mvvm.architecture.BaseViewModel

class StartViewModel(application: Application) : BaseViewModel(application) {

    /** The session of a successful login; a refused one goes to the toast. */
    val loginLiveData = MutableLiveData<LoginModel>()

    @SuppressLint("CheckResult")
    fun login(account: String, password: String) {
        // Set before the request. doFinally clears it on success and on failure alike, so the
        // indicator does not stay on once an answer has come.
        showLoadingLiveData.value = true
        getRepo(LoginReposity::class.java).login(account, password)
            .doFinally { showLoadingLiveData.value = false }
            .subscribe({ loginLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    /** The newest version's answer, for the version check of the settings. */
    val getVersion = MutableLiveData<CommonParseModel<UpDataModel>>()

    @SuppressLint("CheckResult")
    fun getVersion(channel: String) {
        // The channel is passed through unchanged, and the whole answer, its code included, is
        // stored.
        getRepo(LoginReposity::class.java).getVersion(channel)
            .subscribe({ getVersion.value = it }, { showToastLiveData.value = it.message })
    }

    /** Set once the password is changed. */
    val passwordChanged = MutableLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun modifyPassword(oldPassword: String, newPassword: String) {
        // passwordChanged is only ever set to true; a failed change leaves it untouched and shows
        // the message instead.
        getRepo(LoginReposity::class.java).modifyPassword(oldPassword, newPassword)
            .subscribe({ passwordChanged.value = true }, { showToastLiveData.value = it.message })
    }
}
