package com.quararen.im.been

/** A one-to-one IM message that arrived: the sender's IM id, its text (or custom data) and when, in seconds. */
class C2CMsg(val fromUser: String, val content: String, val timestamp: Long)
