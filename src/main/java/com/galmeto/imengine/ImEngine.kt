package com.galmeto.imengine

import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.TCChatPrivateListener
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's IM engine over the IM SDK. The application sets who the user is (userinfoProvider);
 * after the IM login the user's profile goes to the IM server and MessageReceiver starts handing
 * messages to the listeners kept here: per group (addChatRoomListener) and one for one-to-one
 * messages (chatPrivateListener). Room messages are custom messages {"type", "msgBody"}.
 */
class ImEngine private constructor() {

    var userinfoProvider: UserinfoProvider? = null

    var chatPrivateListener: TCChatPrivateListener? = null

    private val chatRoomListeners = HashMap<String, MutableList<TCChatRoomListener>>()

    fun onLoginSuccess() {
        MessageReceiver.getInstance().addListener()
        val provider = userinfoProvider ?: return
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname(provider.getNickName()) }, null)
    }

    fun addChatRoomListener(groupId: String, listener: TCChatRoomListener) {
        val listeners = chatRoomListeners.getOrPut(groupId) { CopyOnWriteArrayList() }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** The listeners of the group, for MessageReceiver. */
    fun chatRoomListeners(groupId: String): List<TCChatRoomListener> = chatRoomListeners[groupId] ?: emptyList()

    /** A room message of the given type to the IM group, as {"type", "msgBody"}. */
    fun sendRoomMessage(groupId: String, type: Int, msgBody: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        val data = JSONObject().put("type", type).put("msgBody", msgBody).toString().toByteArray()
        V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId, 0, callback)
    }

    fun sendC2CTextMessage(userId: String, text: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, userId, callback)
    }

    fun sendGroupTextMessage(groupId: String, text: String, callback: V2TIMSendCallback<V2TIMMessage>?) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 0, callback)
    }

    companion object {
        private val instance = ImEngine()

        @JvmStatic
        fun getInstance(): ImEngine = instance
    }
}
