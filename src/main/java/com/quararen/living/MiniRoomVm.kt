package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.living.service.VoiceRoomReposity
import com.quararen.living.service.VoiceRoomReposity.Companion.data

/**
 * The mini room: the voice room the user left minimised, shown over the main tabs (miniRoom is
 * that room, or null when there is none) until they go back in or close it.
 */
class MiniRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle),
    AudioRoomManager.RoomListener {

    val miniRoom = MutableLiveData<ChatRoomInfo?>()

    init {
        AudioRoomManager.addRoomListener(this)
        onStatusChanged(AudioRoomManager.roomStatus)
    }

    override fun onStatusChanged(status: RoomStatus) {
        miniRoom.value = if (status == RoomStatus.status_min_window) AudioRoomManager.roomSession as? ChatRoomInfo else null
    }

    /** Leaves the minimised room. */
    fun closeRoom() {
        val room = AudioRoomManager.roomSession ?: return
        AudioRoomManager.closeRoom()
        quit(room)
    }

    private fun quit(room: RoomSession) {
        launchRequest({ createService(VoiceRoomReposity::class.java).service.quitRoom(room.roomId).data() })
    }

    override fun onCleared() {
        AudioRoomManager.removeRoomListener(this)
        super.onCleared()
    }
}
