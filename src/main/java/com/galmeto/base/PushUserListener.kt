package com.galmeto.base

import com.galmeto.base.bean.PushAnchorUserBean

/** An anchor's invitation reached the user. */
interface PushUserListener {
    fun push(data: PushAnchorUserBean)
}
