/*
 * Both calls need a room session and do nothing without one. Each runs through launchRequest,
 * which posts the server's PkInfoBean to pkInfoLiveData on success and toasts the error message on
 * failure.
 */
package com.quararen.living.pk

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.room.PkInfoBean
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.living.service.VoiceMoreReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data
import com.quararen.toast.ToastUtil

/** Starts and ends the room's PK on the server; the PK as it then stands goes to pkInfoLiveData. */
class PkSettingVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val pkInfoLiveData = MutableLiveData<PkInfoBean>()

    private val service get() = createService(VoiceMoreReposity::class.java).service

    fun startPk(time: String, punishment: String) {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        launchRequest({
            val info = service.pkStart(roomId, time, punishment).data()
            // Recorded before the LiveData is set, so an observer reacting to the new value
            // already sees this initiator through PkManager.getInitiatorUid.
            PkManager.setPkStartUid(info.pk_start_uid)
            pkInfoLiveData.value = info
        }, ::toast)
    }

    fun endPk() {
        val roomId = AudioRoomManager.roomSession?.roomId ?: return
        // Ending leaves PkManager's initiator untouched; only the answer is posted.
        launchRequest({ pkInfoLiveData.value = service.pkEnd(roomId).data() }, ::toast)
    }

    private fun toast(e: Throwable) {
        ToastUtil.showToast(getApplication(), e.message)
    }
}
