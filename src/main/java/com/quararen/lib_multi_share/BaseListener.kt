package com.quararen.lib_multi_share

import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

/**
 * Hears how a share or a sign-in ended; each callback does nothing unless overridden.
 */
abstract class BaseListener {
    open fun onSuccess() {}

    open fun onError(error: String) {}

    open fun onCancel() {}

    /** The signed-in user's profile, at the end of a WeChat sign-in. */
    open fun onGetUserInfo(userInfo: AuthUserInfo) {}
}
