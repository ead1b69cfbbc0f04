package com.quararen.lib_multi_share

import android.app.Activity
import com.quararen.lib_multi_share.platform.qq.QQPlatform
import com.quararen.lib_multi_share.platform.wx.WxPlatform
import com.quararen.ut.AppCache

/**
 * Shares through the platform of the entity's type (QQ and QZone through QQ, the rest through
 * WeChat). The platform of the last share stays current, for the answer its app sends back and for
 * the WeChat sign-in.
 */
object IcedShare {
    private var platform: IcedSharePlatform? = null

    @JvmStatic
    fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        val target = when (entity.type) {
            PlatformType.QQ, PlatformType.QZONE -> QQPlatform(activity)
            else -> WxPlatform(activity)
        }
        platform = target
        target.share(activity, entity, listener)
    }

    /** The current platform; WeChat until a share picks one. */
    @JvmStatic
    fun getPlatform(): IcedSharePlatform = platform ?: WxPlatform(AppCache.getContext()).also { platform = it }
}
