package com.quararen.base.helper.im

import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The room's IM traffic: a room message goes to the room's group as JSON text; the groups'
 * messages from others reach the group listeners, and one-to-one messages the C2C listener.
 */
object ImSender {

    /** Hears the text of the messages others send to a group. */
    interface GroupMessageListener {
        fun onGroupMessage(groupId: String, text: String)
    }

    private val groupListeners = CopyOnWriteArrayList<GroupMessageListener>()
    private var c2cListener: (() -> Unit)? = null
    private var registered = false

    private val receiver = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.isSelf) return
            val group = msg.groupID
            if (group == null) {
                c2cListener?.invoke()
                return
            }
            val text = msg.textElem?.text ?: return
            groupListeners.forEach { it.onGroupMessage(group, text) }
        }
    }

    private fun register() {
        if (!registered) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(receiver)
            registered = true
        }
    }

    fun addGroupMessageListener(listener: GroupMessageListener) {
        register()
        groupListeners.addIfAbsent(listener)
    }

    fun removeGroupMessageListener(listener: GroupMessageListener) {
        groupListeners.remove(listener)
    }

    /** Told of every one-to-one message that arrives (null: no one). */
    fun setC2CMessageListener(listener: (() -> Unit)?) {
        register()
        c2cListener = listener
    }

    /** Sends the room message to the group; callback (if any) hears how it went. */
    fun sendGroupMessage(groupId: String, bean: ActionMsgBean, callback: V2TIMCallback?) {
        V2TIMManager.getInstance().sendGroupTextMessage(MsgUtils.toJson(bean), groupId, 0,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage) {
                    callback?.onSuccess()
                }

                override fun onError(code: Int, desc: String?) {
                    callback?.onError(code, desc)
                }
            })
    }
}
