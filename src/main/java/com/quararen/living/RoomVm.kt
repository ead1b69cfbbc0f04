package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.VoiceDialogReposity
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ToastUtil
import com.quararen.frame.mvvm.architecture.ReposityManager
import io.reactivex.disposables.CompositeDisposable

/**
 * The voice room's view model. The members here are the user card's: its data, follow, report
 * and the host's or manager's actions on the user, each a call to the server.
 */
class RoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val disposables = CompositeDisposable()
    private val dialogRepo = ReposityManager.getInstance().getReposity(VoiceDialogReposity::class.java)

    val uinfoLiveData = MutableLiveData<UinfoModel>()

    /** The follow answer, after a follow or unfollow succeeded. */
    val followLiveData = MutableLiveData<Any>()

    /** Closes the user card, after an action on the user went through. */
    val dismissLiveData = MutableLiveData<Boolean>()

    private fun me() = UserInfoManager.getUserIdtoString()

    private fun toast(e: Throwable) = ToastUtil.showToast(getApplication(), e.message)

    fun loadUinfo(uid: String) {
        disposables.add(dialogRepo.getUinfo(me(), uid).subscribe({ uinfoLiveData.value = it }, { toast(it) }))
    }

    /** type "follow" follows uid, "cancel" unfollows. */
    fun follow(type: String, uid: String) {
        val repo = ReposityManager.getInstance().getReposity(FollowFansReposity::class.java)
        disposables.add(repo.setFollow(me(), uid, if (type == "follow") "1" else "2", "")
            .subscribe({ followLiveData.value = it }, { toast(it) }))
    }

    fun report(uid: String, type: String, reason: String) {
        disposables.add(dialogRepo.report(me(), uid, type, reason).subscribe({
            ToastUtil.showToast(getApplication(), "举报成功")
        }, { toast(it) }))
    }

    private fun manage(uid: String, action: String, value: String = "") {
        disposables.add(dialogRepo.manage(me(), uid, action, value).subscribe({
            uinfoLiveData.value = it
            dismissLiveData.value = true
        }, { toast(it) }))
    }

    /** Takes the user off their seat, or onto a free one. */
    fun switchMicSeat(user: UserInfo) = manage(user.uid.toString(), "seat")

    /** Mutes the user's chat, or lifts the mute. */
    fun switchMute(uid: String, type: Int) = manage(uid, "mute", type.toString())

    /** Bans the user's mic on seat yyType, or lifts the ban. */
    fun switchMicBan(yyType: Int, user: UserInfo) = manage(user.uid.toString(), "mic_ban", yyType.toString())

    fun kickOut(uid: String) = manage(uid, "kick")

    fun addBlacklist(uid: String) = manage(uid, "black")

    override fun onCleared() {
        disposables.clear()
    }
}
