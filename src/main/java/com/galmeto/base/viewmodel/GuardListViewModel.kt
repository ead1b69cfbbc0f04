/*
 * Asks GuardListReposity for an anchor's guards with the logged-in user's id added as the viewer.
 * Only the answer's data reaches guardLiveData, and failures turn into toasts.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.GuardListReposity

import io.reactivex.functions.Consumer

/**
 * An anchor's guards, a page at a time, as seen by the logged-in user; errors become toasts.
 */
class GuardListViewModel(application: Application) : BaseViewModel(application) {
    val guardLiveData by lazy {
        MutableLiveData<BalanceRankModel>()
    }

    @SuppressLint("CheckResult")
    fun getGuardList(auid: String, page: Int) {
        // The viewer id comes from UserInfoManager at call time, so a call made after a logout or
        // an account switch uses the current user.
        getRepo(GuardListReposity::class.java)
                .getGuardList(UserInfoManager.getUserId(), auid, page)
                .subscribe(Consumer {
                    // Only the payload is posted, so an answer whose data is null sets null on the
                    // LiveData.
                    guardLiveData.value = it.data
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
