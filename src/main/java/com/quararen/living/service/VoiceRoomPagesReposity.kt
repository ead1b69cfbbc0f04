package com.quararen.living.service

import com.quararen.frame.mvvm.architecture.BaseReposity

/** The requests of the screens the voice room opens (VoiceRoomPagesService). */
class VoiceRoomPagesReposity : BaseReposity<VoiceRoomPagesService>() {
    val service: VoiceRoomPagesService
        get() = apiService
}
