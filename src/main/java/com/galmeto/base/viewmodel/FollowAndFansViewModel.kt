/*
 * Fetches one page of a user's gift wall through FollowFansReposity and posts the whole
 * CommonListResult, wrapper included, so observers can read its list and any paging fields.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.FollowFansReposity

import io.reactivex.functions.Consumer

/**
 * A user's gift wall, a page at a time; errors become toasts.
 */
class FollowAndFansViewModel(application: Application) : BaseViewModel(application) {
    val giftWallList by lazy {
        MutableLiveData<CommonListResult<GiftWallModel>>()
    }

    @SuppressLint("CheckResult")
    fun getGiftWallList(uid: String, page: Int) {
        getRepo(FollowFansReposity::class.java)
                .getGiftWallList(uid, page)
                .subscribe(Consumer {
                    // Each page replaces the previous value. Appending for endless scrolling is
                    // left to whoever observes giftWallList.
                    giftWallList.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
