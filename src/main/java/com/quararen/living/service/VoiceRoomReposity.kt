package com.quararen.living.service

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.renovace2.RenovaceException

/** The voice room's requests; each gives its answer's data and fails on a code other than 200. */
class VoiceRoomReposity : BaseReposity<VoiceRoomService>() {
    val service: VoiceRoomService
        get() = apiService

    companion object {
        /** The answer's data; a code other than 200 throws it as a RenovaceException. */
        fun <T> CommonParseModel<T>.data(): T {
            if (code != 200) throw RenovaceException(code, message)
            return data
        }
    }
}
