package com.galmeto.base.helper

import com.galmeto.base.bean.user.LoginModel

/**
 * The logged-in user: the session that /live/login gave, until logout.
 */
object UserInfoManager {

    private var login: LoginModel? = null

    val loginInfo: LoginModel?
        @JvmName("loginInfo") get() = login

    val userId: Int
        @JvmName("userId") get() = login?.uid ?: 0

    val userIdtoString: String
        @JvmName("userIdtoString") get() = userId.toString()

    fun getLoginInfo(): LoginModel? = login

    fun getUserId(): Int = userId

    fun getUserIdtoString(): String = userIdtoString

    fun hasLogin(): Boolean = login != null

    fun saveLoginInfo(model: LoginModel) {
        login = model
    }

    fun logout() {
        login = null
    }
}
