package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.LiveRoomReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

import io.reactivex.functions.Consumer

/**
 * The live room's share: the server hears of it first, then shareLiveData carries its answer and
 * the platform type; errors become toasts.
 */
class LiveRoomViewModel(application: Application) : BaseViewModel(application) {

    /** The server's answer to a share and its platform type (1 QQ, 2 QZone, 3 WeChat, 4 moments). */
    class ShareLiveModel(val model: CommonParseModel<Any>, val type: Int)

    val shareLiveData by lazy {
        MutableLiveData<ShareLiveModel>()
    }

    @SuppressLint("CheckResult")
    fun sharecallback(userId: String, type: Int) {
        getRepo(LiveRoomReposity::class.java)
                .sharecallback(userId, type)
                .subscribe(Consumer {
                    shareLiveData.value = ShareLiveModel(it, type)
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
