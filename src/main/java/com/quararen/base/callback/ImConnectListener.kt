package com.quararen.base.callback

/** IM is connected again (after a drop or a new login). */
interface ImConnectListener {
    fun onConnected()
}
