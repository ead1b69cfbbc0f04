package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.VoiceDialogReposity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.FollowBean
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.base.utils.ToastUtil
import com.quararen.living.service.VoiceRoomReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import io.reactivex.disposables.CompositeDisposable

/**
 * The voice room's view model. The members here are the user card's: its data, follow, report
 * and the host's or manager's actions on the user in the room joined, each a call to the server.
 */
class RoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val disposables = CompositeDisposable()

    val uinfoLiveData = MutableLiveData<UinfoModel>()

    /** The follow answer, after a follow or unfollow succeeded. */
    val followLiveData = MutableLiveData<FollowBean>()

    /** Closes the user card, after an action on the user went through. */
    val dismissLiveData = MutableLiveData<Boolean>()

    private fun room() = AudioRoomManager.getRoomSession()?.roomId ?: ""

    private fun service() = createService(VoiceRoomReposity::class.java).service

    fun loadUinfo(uid: String) {
        launchRequest({ uinfoLiveData.value = service().uinfo(uid, room()).data() })
    }

    /** type "follow" follows uid, "cancel" unfollows. */
    fun follow(type: String, uid: String) {
        launchRequest({ followLiveData.value = service().followUser(uid, if (type == "follow") "1" else "2").data() })
    }

    fun report(uid: String, type: String, reason: String) {
        disposables.add(createService(VoiceDialogReposity::class.java).report(UserInfoManager.getUserIdtoString(), uid, type, reason)
            .subscribe({ ToastUtil.showToast(getApplication(), "举报成功") }, { ToastUtil.showToast(getApplication(), it.message) }))
    }

    /** Runs a room action on the user; the card closes once it went through, a refusal is shown. */
    private fun manage(action: suspend () -> Unit) {
        launchRequest({
            action()
            dismissLiveData.value = true
        }, { ToastUtil.showToast(getApplication(), it.message) })
    }

    /** Takes the user off their seat, or brings them onto the first free one. */
    fun switchMicSeat(user: UserInfo) = manage {
        val onSeat = (uinfoLiveData.value?.yy_type ?: 0) > 0
        if (onSeat) {
            service().removeMic(room(), user.uid).data()
        } else {
            val seats = service().micList(room()).data()
            val free = seats.indexOfFirst { it.uid == 0 }
            if (free < 0) throw IllegalStateException("麦位已满")
            service().inviteMic(room(), free + 1, user.uid).data()
        }
    }

    /** Mutes the user's chat, or lifts the mute. */
    fun switchMute(uid: String, type: Int) = manage { service().muteUser(room(), uid.toInt()).data() }

    /** Bans the user's mic, or lifts the ban. */
    fun switchMicBan(yyType: Int, user: UserInfo) = manage { service().banMic(room(), user.uid).data() }

    fun kickOut(uid: String) = manage { service().kickOut(room(), uid.toInt()).data() }

    /** Puts the user on the caller's blacklist. */
    fun addBlacklist(uid: String) {
        disposables.add(createService(VoiceDialogReposity::class.java).blacklist(UserInfoManager.getUserIdtoString(), uid)
            .subscribe({ dismissLiveData.value = true }, { ToastUtil.showToast(getApplication(), it.message) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
