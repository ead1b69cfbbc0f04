/*
 * Runs two repository requests for a room and publishes their outcomes through LiveData for
 * observing views. enterroom pairs the server's enter result with the LiveModel the caller
 * supplied, while formatLive forwards the parsed response unchanged. A failure in either request
 * posts its message to showToastLiveData. Results go out through postValue, so they may arrive
 * from any thread.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity

import io.reactivex.functions.Consumer

class WebViewModel(application: Application) : BaseViewModel(application) {

    val enterModelLiveData: MutableLiveData<EnterRoomWrap> by lazy {
        MutableLiveData<EnterRoomWrap>()
    }
    val formatLivelLiveData: MutableLiveData<CommonParseModel<LiveModel>> by lazy {
        MutableLiveData<CommonParseModel<LiveModel>>()
    }

    /**
     * Only the user id, rid and secret go to the server; liveModel is carried through to the
     * result untouched.
     */
    fun enterroom(rid: String,secret : String, liveModel: LiveModel) {
        getRepo(FollowFansReposity::class.java)
            .enterroom(UserInfoManager.getUserIdtoString(), rid,secret)
            .subscribe(Consumer {
                enterModelLiveData.postValue(EnterRoomWrap(liveModel, it.data))
            }, Consumer {
                showToastLiveData.postValue(it.message)
            })
    }

    fun formatLive(roomId: String) {
        getRepo(FollowFansReposity::class.java)
            .formatLive(roomId)
            .subscribe(Consumer {
                formatLivelLiveData.postValue(it)
            }, Consumer {
                showToastLiveData.postValue(it.message)
            })
    }

    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: NewEnterModel?)
}
