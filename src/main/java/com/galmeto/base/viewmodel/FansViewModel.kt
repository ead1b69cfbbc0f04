/*
 * Fetches the user's fan groups through AlbumReposity and posts each page whole to fansLiveData.
 * Each new page replaces the last, so paging accumulation belongs to the observer.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MyFansGroupModel
import com.galmeto.base.service.AlbumReposity

import io.reactivex.functions.Consumer

/**
 * The fan groups the user belongs to, a page at a time; errors become toasts.
 */
class FansViewModel(application: Application) : BaseViewModel(application) {
    val fansLiveData by lazy {
        MutableLiveData<MyFansGroupModel>()
    }

    @SuppressLint("CheckResult")
    fun getFansGroup(page: Int) {
        // The fan group call lives on AlbumReposity, not on a fan-specific repository.
        getRepo(AlbumReposity::class.java)
                .getFansGroup(page)
                .subscribe(Consumer {
                    fansLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
