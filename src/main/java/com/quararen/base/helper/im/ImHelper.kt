package com.quararen.base.helper.im

import com.galmeto.base.env.EnvironmentConfig
import com.quararen.base.been.ConversationBean
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import java.util.concurrent.CopyOnWriteArrayList

/** IM calls the screens share. */
object ImHelper {

    /** Told when the unread count changes; -1 when conversations were read or synced and the lists should reload. */
    interface OnUnReadMsgListener {
        fun onUnReadMsgChange(unReadCount: Int)
    }

    private val unReadMsgListeners = CopyOnWriteArrayList<OnUnReadMsgListener>()

    init {
        // After a login the conversations are synced from the server: the lists reload (-1).
        V2TIMManager.getConversationManager().addConversationListener(object : V2TIMConversationListener() {
            override fun onSyncServerFinish() {
                unReadMsgListeners.forEach { it.onUnReadMsgChange(-1) }
            }
        })
    }

    /** Joins the IM group; a failure is only logged. */
    @JvmStatic
    /** Sets the user's IM profile (the IM stand-in keeps the nickname) before a room's messages go out. */
    fun loginInfo(nickname: String?, gender: String, avatar: String?, vipLevel: String?, callback: V2TIMCallback) {
        val info = com.tencent.imsdk.v2.V2TIMUserFullInfo()
        info.setNickname(nickname)
        V2TIMManager.getInstance().setSelfInfo(info, callback)
    }

    fun joinGroup(groupId: String) {
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String) {
                LogUtil.tag("IMLOG").log("joinGroup $groupId failed: $code $desc")
            }
        })
    }

    @JvmStatic
    fun addOnUnReadMsgListener(listener: OnUnReadMsgListener) {
        unReadMsgListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeOnUnReadMsgListener(listener: OnUnReadMsgListener) {
        unReadMsgListeners.remove(listener)
    }

    /** Marks the chat with the IM user read, then tells the listeners (-1). */
    @JvmStatic
    fun markC2CRead(imUserId: String) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(imUserId, object : V2TIMCallback {
            override fun onSuccess() {
                unReadMsgListeners.forEach { it.onUnReadMsgChange(-1) }
            }

            override fun onError(code: Int, desc: String) {}
        })
    }

    /** The list row of an IM conversation; the peer is the app uid (the IM prefix taken off). */
    @JvmStatic
    fun toConversationBean(conversation: V2TIMConversation): ConversationBean {
        val bean = ConversationBean()
        bean.peer = conversation.userID?.removePrefix(EnvironmentConfig.ZS_IM_Prefix)
        bean.groupId = conversation.groupID
        bean.nickname = conversation.showName
        bean.unread = conversation.unreadCount
        val last = conversation.lastMessage
        if (last != null) {
            bean.lastMsg = last.textElem?.text ?: "[消息]"
            bean.time = last.timestamp
        }
        return bean
    }
}
