package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.LiveRoomReposity

import io.reactivex.functions.Consumer

/**
 * The rooms' goddess reward and share callback. Each answer goes to its LiveData; a failed
 * request posts its message to showToastLiveData.
 */
class LiveRoomViewModel(application: Application) : BaseViewModel(application) {

    /** A share reported to the server: its answer and the platform type (1 QQ, 2 QZone, 3 WeChat, 4 Moments). */
    class ShareLiveModel(val model: CommonParseModel<Any>, val type: Int)

    val goddessHeadLiveData by lazy {
        MutableLiveData<CommonParseModel<GoddessHeadModel>>()
    }

    val goddessListLiveData by lazy {
        MutableLiveData<CommonParseModel<GoddessListModel>>()
    }

    val shareLiveData by lazy {
        MutableLiveData<ShareLiveModel>()
    }

    val pickGoddessLiveData by lazy {
        MutableLiveData<CommonParseModel<PickGoddessModel>>()
    }

    val pickAwardClaimLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    @SuppressLint("CheckResult")
    fun getGoddessHeadPage() {
        getRepo(LiveRoomReposity::class.java)
                .getGoddessHeadPage(UserInfoManager.userIdtoString)
                .subscribe(Consumer {
                    goddessHeadLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** The goddess reward list of type (1 charm). */
    @SuppressLint("CheckResult")
    fun getGoddessList(type: Int) {
        getRepo(LiveRoomReposity::class.java)
                .getGoddessList(UserInfoManager.userIdtoString, type)
                .subscribe(Consumer {
                    goddessListLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** The goddess pick's round. */
    @SuppressLint("CheckResult")
    fun getPickGoddessInfo() {
        getRepo(LiveRoomReposity::class.java)
                .pickGoddessInfo(UserInfoManager.userIdtoString)
                .subscribe(Consumer {
                    pickGoddessLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** Picks goddess (1-4) for this round; the answer is the round as it now stands. */
    @SuppressLint("CheckResult")
    fun pickGoddess(goddess: Int) {
        getRepo(LiveRoomReposity::class.java)
                .pickGoddess(UserInfoManager.userIdtoString, goddess)
                .subscribe(Consumer {
                    pickGoddessLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** Claims the reward of the user's won goddess pick. */
    @SuppressLint("CheckResult")
    fun getPickAward() {
        getRepo(LiveRoomReposity::class.java)
                .getPickAward(UserInfoManager.userIdtoString)
                .subscribe(Consumer {
                    pickAwardClaimLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** Reports a share by userId on platform type. */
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
