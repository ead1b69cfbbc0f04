/*
 * Single listener registered with the IM SDK while at least one C2CimMsgListener is attached,
 * fanning one-to-one messages out to them.
 */
package com.quararen.im.parser

import com.quararen.im.been.C2CMsg
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Turns the IM's one-to-one messages into C2CMsg and offers each to the attached listeners, the
 * last attached first, until one handles it.
 */
object C2CimMsgParser : V2TIMAdvancedMsgListener() {
    private val listeners = CopyOnWriteArrayList<C2CimMsgListener>()

    fun addListener(listener: C2CimMsgListener) {
        if (listeners.isEmpty()) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
        }
        // Removing first means a listener attached twice is held once and moves to the end, so it
        // is the first to be asked.
        listeners.remove(listener)
        listeners.add(listener)
    }

    fun removeListener(listener: C2CimMsgListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
        }
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // Messages with a group ID are ignored here.
        if (msg.groupID != null) {
            return
        }
        // Text element first, then the custom element's bytes decoded with the default charset,
        // else an empty string.
        val content = msg.textElem?.text ?: msg.customElem?.data?.let { String(it) } ?: ""
        val c2cMsg = C2CMsg(msg.sender, content, msg.timestamp)
        for (listener in listeners.reversed()) {
            if (listener.onNewMsg(c2cMsg)) {
                return
            }
        }
    }
}
