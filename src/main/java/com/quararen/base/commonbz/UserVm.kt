/*
 * Sends requests for the signed-in user. follow goes through an RxJava repository, and its
 * subscription is kept in disposables and dropped in onCleared. getUserInfo loads the profile
 * through launchRequest and stores it in UserInfoManager before running its callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.galmeto.base.service.FollowFansReposity
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.FollowBean
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.living.service.VoiceRoomReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import io.reactivex.disposables.CompositeDisposable

/** The signed-in user's own requests: following a user, and their data for the room. */
class UserVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val disposables = CompositeDisposable()

    /** Follows (or unfollows) the user uid. */
    fun follow(follow: Boolean, uid: String, callBack: LifeCircleCallBack<FollowBean>) {
        val repo = ReposityManager.getInstance().getReposity(FollowFansReposity::class.java)
        // Sends "1" to follow and "2" to unfollow, with the signed-in uid as the one acting and
        // uid as the target.
        disposables.add(repo.setFollow(UserInfoManager.uid, uid, if (follow) "1" else "2", "").subscribe({
            // The reply body is ignored; the result is built from the request's own follow flag,
            // so is_follow is 1 after a follow and 0 after an unfollow.
            callBack.onSuccess(FollowBean().apply { is_follow = if (follow) 1 else 0 })
        }, { callBack.onError(it) }))
    }

    /** Loads the signed-in user's data into UserInfoManager, then runs loaded. */
    @JvmOverloads
    fun getUserInfo(loaded: () -> Unit = {}) {
        launchRequest({
            // loaded() runs only after updateUserInfo has stored the data, so a caller reading
            // UserInfoManager inside it sees the new values. If the request or data() throws,
            // loaded is not called.
            UserInfoManager.updateUserInfo(createService(VoiceRoomReposity::class.java).service.userInfo(UserInfoManager.uid).data())
            loaded()
        })
    }

    override fun onCleared() {
        // clear() disposes every pending follow subscription, so no callback fires after the view
        // model is gone.
        disposables.clear()
    }
}
