package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.AlbumReposity
import com.galmeto.base.service.FollowFansReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A user's home page as the logged-in user sees it, and following or unfollowing them.
 */
class UserDetailViewModel(application: Application) : BaseViewModel(application) {

    val homePage = MutableLiveData<UserInfoModel>()

    /** The first page of the user's gift wall, and the photos of their album. */
    val giftWall = MutableLiveData<List<GiftWallModel>>()
    val album = MutableLiveData<List<AlbumModel>>()

    @SuppressLint("CheckResult")
    fun getHomePage(uid: String) {
        getRepo(FollowFansReposity::class.java).getHomePageInfo(UserInfoManager.getUserIdtoString(), uid, "1")
            .subscribe({ homePage.value = it.data }, { showToastLiveData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun getWallAndAlbum(uid: String) {
        getRepo(FollowFansReposity::class.java).getGiftWallList(uid, 1)
            .subscribe({ giftWall.value = it.data }, { showToastLiveData.value = it.message })
        getRepo(AlbumReposity::class.java).getUserMedia(uid.toInt(), 1)
            .subscribe({ album.value = it }, { showToastLiveData.value = it.message })
    }

    /** follow: true to follow, false to unfollow; the page is fetched again after. */
    @SuppressLint("CheckResult")
    fun follow(uid: String, follow: Boolean) {
        getRepo(FollowFansReposity::class.java).setFollow(UserInfoManager.getUserIdtoString(), uid, if (follow) "1" else "2", "")
            .subscribe({ getHomePage(uid) }, { showToastLiveData.value = it.message })
    }
}
