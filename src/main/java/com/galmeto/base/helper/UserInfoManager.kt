package com.galmeto.base.helper

import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.UserInfoModel

/**
 * The logged-in user: the session that /live/login gave, until logout.
 */
object UserInfoManager {

    private var login: LoginModel? = null

    private var info: UserInfoModel? = null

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

    /** The profile last fetched (the mine tab's card), until logout. */
    fun getUserInfo(): UserInfoModel? = info

    fun updateUserInfo(model: UserInfoModel?) {
        info = model
    }

    fun getUserName(): String = info?.nickname ?: login?.nickname ?: ""

    fun logout() {
        login = null
        info = null
    }
}
