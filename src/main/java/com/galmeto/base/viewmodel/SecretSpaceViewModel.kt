/*
 * Loads pages of a user's secret space media from AlbumReposity and keeps album and video results
 * in separate LiveData. Both methods make the same getMediaList call for a given page and auid.
 * They differ only in its second argument and in which LiveData receives the result.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SecretSpaceModel
import com.galmeto.base.service.AlbumReposity

import io.reactivex.functions.Consumer

class SecretSpaceViewModel(application: Application) : BaseViewModel(application) {
    val mediaAlbumLiveData by lazy {
        MutableLiveData<SecretSpaceModel>()
    }
    val mediaVideoLiveData by lazy {
        MutableLiveData<SecretSpaceModel>()
    }


    @SuppressLint("CheckResult")
    fun getMediaAlbumList(page: Int, auid: Int) {
        getRepo(AlbumReposity::class.java)
                .getMediaList(page, 1, auid)
                .subscribe(Consumer {
                    // Each success replaces the whole value, and pages are not merged here. On
                    // failure the previous value stays, and observers get no signal.
                    mediaAlbumLiveData.value = it
                }, Consumer {
                    // errors are ignored
                })
    }

    @SuppressLint("CheckResult")
    fun getMediaVideoList(page: Int, auid: Int) {
        getRepo(AlbumReposity::class.java)
                .getMediaList(page, 2, auid)
                .subscribe(Consumer {
                    mediaVideoLiveData.value = it
                }, Consumer {
                    // errors are ignored
                })
    }
}
