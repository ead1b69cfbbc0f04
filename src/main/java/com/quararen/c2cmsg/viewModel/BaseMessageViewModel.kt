/*
 * Keeps one IM chat's messages in memory and publishes them to the screen. setChatId loads the
 * latest HISTORY_COUNT messages, which replace the list. Sent messages and new messages that match
 * this chat are appended. All three paths go through messagesLiveData as a fresh copy and then
 * call markRead. Subclasses choose group or one-to-one through isGroup and supply markRead.
 * Incoming messages arrive only between onAttach and onDetach, and onCleared detaches the
 * listener.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.imengine.ImEngine
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * One chat's messages (oldest first): the history when the chat id is set, then what is sent and
 * what arrives while attached. The chat is a one-to-one IM user or an IM group (isGroup).
 */
abstract class BaseMessageViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Can be set only through setChatId; the listener, history load, send and markRead all read
     * it.
     */
    protected var chatId: String = ""
        private set

    /**
     * Oldest first; the history reload clears it, and add appends to it.
     */
    private val messages = ArrayList<V2TIMMessage>()

    /**
     * Each value is a separate copy, so later changes to messages never alter a list an observer
     * already holds.
     */
    private val messagesLiveData = MutableLiveData<List<V2TIMMessage>>()

    abstract fun isGroup(): Boolean

    fun getMessagesLiveData(): LiveData<List<V2TIMMessage>> = messagesLiveData

    /**
     * Group chats accept messages whose groupID matches; one-to-one chats accept messages with no
     * groupID whose userID matches, so a group message from the same user is left out.
     */
    private val listener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (if (isGroup()) msg.groupID == chatId else msg.groupID == null && msg.userID == chatId) {
                add(msg)
            }
        }
    }

    /**
     * The listener is not registered until this is called, so before then only the history and
     * sent messages appear.
     */
    open fun onAttach() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
    }

    open fun onDetach() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
    }

    /** Sets the chat (IM user id or group id) and loads its latest messages; the same id again does nothing. */
    open fun setChatId(chatId: String) {
        // Repeating the same id skips reloading, so the list and what the screen shows stay as
        // they are.
        if (chatId == this.chatId) {
            return
        }
        this.chatId = chatId
        loadHistory()
    }

    /**
     * The request is asynchronous. On success it replaces the whole list, so a message added
     * before the answer arrives is dropped. On error only a toast shows.
     */
    protected fun loadHistory() {
        val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                messages.clear()
                // Reversed so the list runs oldest first, which keeps later appends at the end.
                messages.addAll(list.reversed())
                messagesLiveData.value = ArrayList(messages)
                markRead()
            }

            override fun onError(code: Int, desc: String) {
                showToastLiveData.value = desc
            }
        }
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, HISTORY_COUNT, null, callback)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, HISTORY_COUNT, null, callback)
        }
    }

    /**
     * The message is appended only after the SDK reports success; a failure goes to onSendError.
     */
    fun sendText(text: String) {
        val callback = object : V2TIMSendCallback<V2TIMMessage> {
            override fun onSuccess(msg: V2TIMMessage) {
                add(msg)
            }

            override fun onError(code: Int, desc: String) {
                onSendError(code, desc)
            }

            override fun onProgress(progress: Int) {}
        }
        if (isGroup()) {
            ImEngine.getInstance().sendGroupTextMessage(chatId, text, callback)
        } else {
            ImEngine.getInstance().sendC2CTextMessage(chatId, text, callback)
        }
    }

    /**
     * Subclasses can override this to handle send errors by code; by default it shows the
     * description as a toast.
     */
    protected open fun onSendError(code: Int, desc: String) {
        showToastLiveData.value = desc
    }

    /** Marks what the chat shows as read. */
    protected abstract fun markRead()

    /**
     * Every change publishes a fresh copy and marks the chat read, because the screen is showing
     * it.
     */
    private fun add(msg: V2TIMMessage) {
        messages.add(msg)
        messagesLiveData.value = ArrayList(messages)
        markRead()
    }

    /**
     * Removes the IM listener so a cleared view model receives no more messages.
     */
    override fun onCleared() {
        onDetach()
    }

    companion object {
        /**
         * With 20, a chat holding 50 messages shows only its latest 20.
         */
        const val HISTORY_COUNT = 20
    }
}
