package com.quararen.living.service

import com.quararen.frame.mvvm.architecture.BaseReposity

/** The requests of the screens the voice room opens (VoiceRoom4Service). */
class VoiceRoom4Reposity : BaseReposity<VoiceRoom4Service>() {
    val service: VoiceRoom4Service
        get() = apiService
}
