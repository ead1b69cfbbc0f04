package com.quararen.im

import android.app.Application
import com.quararen.ut.AppCache
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The IM side of the app, one for the process.
 */
class ImManager private constructor() {

    /** The application the IM runs in. */
    val application: Application
        get() = AppCache.getContext() as Application

    /** Logs the user out of the IM. */
    fun logout() {
        V2TIMManager.getInstance().logout(null)
    }

    companion object {
        private val instance = ImManager()

        @JvmStatic
        fun instance(): ImManager = instance
    }
}
