package com.quararen.living.service

import com.quararen.frame.mvvm.architecture.BaseReposity

/** The voice room's more dialogs' requests (VoiceMoreService). */
class VoiceMoreReposity : BaseReposity<VoiceMoreService>() {
    val service: VoiceMoreService
        get() = apiService
}
