/*
 * Each call fetches its own AlbumReposity through getRepo and subscribes at once. A success goes
 * to the matching LiveData and a failure's message to showToastLiveData. The media type 1 is
 * passed on every call, so list, delete and upload all work on the same album.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.service.AlbumReposity

import io.reactivex.functions.Consumer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.File

/**
 * A user's photo album (media type 1): the list, a delete and an upload; errors become toasts.
 */
class AlbumViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The lazy LiveData are created on first access, so observers and setters share one instance.
     */
    val albumLiveData by lazy {
        MutableLiveData<List<AlbumModel>>()
    }

    val deleteLiveData by lazy {
        MutableLiveData<Any>()
    }

    val updateLiveData by lazy {
        MutableLiveData<Any>()
    }

    @SuppressLint("CheckResult")
    fun getUserMedia(uid: Int) {
        getRepo(AlbumReposity::class.java)
                .getUserMedia(uid, 1)
                .subscribe(Consumer {
                    albumLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** ids: the media ids, comma separated ("1,2"). */
    @SuppressLint("CheckResult")
    fun deleteUserMedia(ids: String) {
        getRepo(AlbumReposity::class.java)
                .deleteUserMedia(1, ids)
                .subscribe(Consumer {
                    // The delete's answer is posted as it comes; observers treat any value as
                    // "done" and refetch if they need the new list.
                    deleteLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** Uploads the picked files in one request, each as a "file" part. */
    @SuppressLint("CheckResult")
    fun uploadUserMedia(photos: List<String>) {
        // Both plain text parts, the type "1" and the first file name, use this media type.
        val text = "text/plain".toMediaTypeOrNull()
        val files = photos.map { File(it) }
        // Each file becomes a multipart part under the same form name "file", with its own file
        // name and an image media type.
        val parts = files.map {
            MultipartBody.Part.createFormData("file", it.name, it.asRequestBody("image/*".toMediaTypeOrNull()))
        }.toMutableList()
        getRepo(AlbumReposity::class.java)
                .uploadUserMedia("1".toRequestBody(text), files.first().name.toRequestBody(text), parts)
                .subscribe(Consumer {
                    updateLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
