package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/** Shows a user's card (or reacts to one being shown). */
interface ShowUserCardListener {
    fun showUserCard(userInfo: UserInfo)
}
