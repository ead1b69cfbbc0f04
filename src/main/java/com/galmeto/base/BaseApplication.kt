package com.galmeto.base

import android.app.Application
import com.galmeto.base.utils.ChannelUtil
import com.quararen.ut.AppCache

/**
 * The galmeto base of the application; its companion names the app to the server (the "app"
 * query of /app/commonProtocol).
 */
open class BaseApplication : Application() {
    companion object {
        private const val APP_ID = "calrovel"

        @JvmStatic
        fun getAppId(): String = APP_ID

        /** The distribution channel ("tune"). */
        fun getChanic(): String = ChannelUtil.getChannel(AppCache.getContext())
    }
}
