package com.galmeto.im.call

import com.tencent.imsdk.v2.V2TIMUserFullInfo

/** What arrives for an IM group a screen listens to (ImEngine.addChatRoomListener). */
interface TCChatRoomListener {
    /** A message of the group: its type, its body, the sender's profile and the sender's IM id. */
    fun onReceiveRoomGroupMsg(type: Int, content: String?, timUserProfile: V2TIMUserFullInfo?, mRoomid: String?)

    /** A system message the server pushed to the group. */
    fun onReceiveRoomSystemMsg(msg: String, groupId: String?)

    fun onGroupDelete(groupId: String?, senderId: String?)
}
