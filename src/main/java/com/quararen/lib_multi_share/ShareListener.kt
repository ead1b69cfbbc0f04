package com.quararen.lib_multi_share

/**
 * Hears how a share ended.
 */
open class ShareListener : BaseListener()
