/*
 * Loads the users on a room's list into users and removes one user from that list. A failure of
 * either request posts its message to showToastLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ManageUserModel
import com.galmeto.base.service.MineReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A room's blacklist (type 1) or mute list (type 2), and taking a user off it.
 */
class MineManagerViewModel(application: Application) : BaseViewModel(application) {

    val users = MutableLiveData<List<ManageUserModel>>()

    @SuppressLint("CheckResult")
    fun load(auid: String, type: Int) {
        getRepo(MineReposity::class.java).roomManageList(auid, type)
            .subscribe({ users.value = it.data }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun remove(auid: String, type: Int, uid: Int) {
        getRepo(MineReposity::class.java).roomManageRemove(auid, type, uid)
            .subscribe({ load(auid, type) }, { showToastLiveData.value = it.message })
    }
}
