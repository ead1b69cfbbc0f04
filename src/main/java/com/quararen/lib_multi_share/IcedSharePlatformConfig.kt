package com.quararen.lib_multi_share

/**
 * The keys of a platform's configuration map (see WxPlatform.getConfigMap).
 */
object IcedSharePlatformConfig {
    fun getAppIdKey() = "appId"

    fun getAppSecretKey() = "appSecret"
}
