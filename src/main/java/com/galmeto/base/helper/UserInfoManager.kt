package com.galmeto.base.helper

import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.MultInfoModel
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

    /** The session token of the login, null when logged out. */
    fun getToken(): String? = login?.token

    fun saveLoginInfo(model: LoginModel) {
        login = model
    }

    /** The profile last fetched (the mine tab's card), until logout. */
    fun getUserInfo(): UserInfoModel? = info

    fun updateUserInfo(model: UserInfoModel?) {
        info = model
    }

    /** Keeps the cached profile in step with what the edit screen fetched. */
    fun updateUserInfoToEdit(model: MultInfoModel?) {
        val cached = info ?: return
        if (model == null) return
        cached.nickname = model.nickname
        cached.avatar = model.avatar
        cached.sex = model.sex
        cached.sign = model.sign
    }

    fun getUserName(): String = info?.nickname ?: login?.nickname ?: ""

    fun logout() {
        login = null
        info = null
    }
}
