package com.galmeto.base

import com.galmeto.base.bean.PushUserBean

/** A user's order reached the anchor. */
interface PushListener {
    fun push(data: PushUserBean)
}
