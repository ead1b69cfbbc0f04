package com.galmeto.im.call

/** One-to-one IM messages a room acts on (ImEngine.setChatPrivateListener). */
interface TCChatPrivateListener {
    /** The goddess card messages, types 70001 to 70003. */
    fun onReceiveGoddessOpenMsg(messageType: Int, msgBody: String)
}
