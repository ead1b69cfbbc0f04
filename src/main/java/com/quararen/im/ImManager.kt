package com.quararen.im

import android.app.Application
import com.quararen.ut.AppCache

/**
 * The IM side of the app, one for the process.
 */
class ImManager private constructor() {

    /** The application the IM runs in. */
    val application: Application
        get() = AppCache.getContext() as Application

    companion object {
        private val instance = ImManager()

        @JvmStatic
        fun instance(): ImManager = instance
    }
}
