package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/** Hears that a user's card is to be shown. */
interface ShowUserCardListener {
    fun showUserCard(userInfo: UserInfo)
}
