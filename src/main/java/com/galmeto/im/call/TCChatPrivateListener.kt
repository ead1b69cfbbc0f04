package com.galmeto.im.call

/** One-to-one IM messages a room acts on (ImEngine.setChatPrivateListener). */
interface TCChatPrivateListener {
    /** The goddess card messages, types 70001 to 70003. */
    fun onReceiveGoddessOpenMsg(messageType: Int, msgBody: String)

    // The room's hooks for the other one-to-one messages: PK invitations, link-mic requests,
    // LiaoTa invitations and the goddess red point.
    fun onReceivePKRequest(msgBody: String)
    fun onReceivePKReject(msgBody: String, msgId: String)
    fun onReceivePKCancel(messageType: Int)
    fun onReceivePKAccept(messageType: Int)
    fun onReceivePKAgain(msgBody: String)
    fun onReceivePKAgainAccept(messageType: Int)
    fun onReceiveLinkMicRequest(userId: String)
    fun onReceiveLinkMicCancel()
    fun onReceiveLinkMicResponse(responseMsg: String)
    fun onReceiveLinkMicSureToMixFailed()
    fun receiveLiaoTaMsg(msg: String, giftNum: String, msgInfo: String)
    fun receiveAcceptLiaoTaResponse(msg: String)
    fun receiveRejectLiaoTaResponse(msg: String)
    fun receiveShowGoddessRedPoint(status: Int)
}
