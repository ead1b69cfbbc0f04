package com.galmeto.im

/** The logged-in user as the IM layer shows them to others. */
interface UserinfoProvider {
    fun getLevel(): Int

    fun getNickName(): String

    fun getSign(): String

    fun getUid(): String

    fun getAvatar(): String
}
