package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.FollowBean
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.service.VoiceRoomReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data

/** The signed-in user's own requests: following a user, and their data for the room. */
class UserVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val repo get() = createService(VoiceRoomReposity::class.java).service

    /** Follows (or unfollows) the user uid. */
    fun follow(follow: Boolean, uid: String, callBack: LifeCircleCallBack<FollowBean>) {
        launchRequest({
            callBack.onSuccess(repo.followUser(uid, if (follow) "follow" else "cancel").data())
        }, { callBack.onError(it) })
    }

    /** Loads the signed-in user's data into UserInfoManager. */
    fun getUserInfo() {
        launchRequest({ UserInfoManager.updateUserInfo(repo.userInfo(UserInfoManager.uid).data()) })
    }
}
