package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity
import com.hipi.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import io.reactivex.disposables.CompositeDisposable

/** The logged-in user's data: getUserInfo() reloads it from the server into UserInfoManager. */
class UserVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val disposables = CompositeDisposable()

    fun getUserInfo() {
        val login = UserInfoManager.getLoginInfo() ?: return
        disposables.add(ReposityManager.getInstance().getReposity(MineReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId(), login.token ?: "")
            .subscribe({ UserInfoManager.updateUserInfo(it.data) }, {}))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
