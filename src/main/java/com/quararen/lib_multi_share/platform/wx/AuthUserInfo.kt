package com.quararen.lib_multi_share.platform.wx

/**
 * A WeChat user's profile from a sign-in, with the token and openid it was read with.
 */
data class AuthUserInfo(
    val nickname: String,
    val sex: String,
    val headImgUrl: String,
    val unionid: String,
    val accessToken: String,
    val openId: String
)
