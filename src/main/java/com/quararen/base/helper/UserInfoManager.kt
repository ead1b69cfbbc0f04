package com.quararen.base.helper

import com.quararen.base.been.UserInfo

/**
 * The signed-in user as the voice room sees them. The session is the one the login saved
 * (com.galmeto.base.helper.UserInfoManager); the room's view of the user (levels, rights) comes
 * from UserVm.getUserInfo and is kept here until the session changes.
 */
object UserInfoManager {

    private var info: UserInfo? = null

    val instance: UserInfoManager
        get() = this

    /** The signed-in user's id, "0" when no one is signed in. */
    val uid: String
        @JvmName("uid") get() = com.galmeto.base.helper.UserInfoManager.getUserIdtoString()

    fun getUid(): String = uid

    fun getLoginToken(): String = com.galmeto.base.helper.UserInfoManager.getLoginInfo()?.token ?: ""

    /** The signed-in user, or null when no one is signed in. */
    fun getUserInfo(): UserInfo? {
        val login = com.galmeto.base.helper.UserInfoManager.getLoginInfo() ?: return null
        val cached = info
        if (cached != null && cached.uid == login.uid) return cached
        return UserInfo().apply {
            uid = login.uid
            user_id = login.uid.toString()
            nickname = login.nickname
            avatar = login.avatar
            level = login.level ?: "0"
        }.also { info = it }
    }

    /** Keeps the room's view of the signed-in user. */
    fun updateUserInfo(userInfo: UserInfo) {
        info = userInfo
    }
}
