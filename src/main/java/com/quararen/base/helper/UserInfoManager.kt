package com.quararen.base.helper

/**
 * The logged-in user as the quararen (voice room) screens ask for it: the galmeto session that
 * /live/login gave.
 */
object UserInfoManager {

    val uid: String
        @JvmName("uid") get() = com.galmeto.base.helper.UserInfoManager.getUserIdtoString()

    /** The caller's uid as text ("0" before login). */
    fun getUid(): String = uid

    /** The session token of the login ("" before login). */
    fun getLoginToken(): String = com.galmeto.base.helper.UserInfoManager.getLoginInfo()?.token ?: ""
}
