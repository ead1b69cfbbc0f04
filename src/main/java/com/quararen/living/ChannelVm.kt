package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.callback.RoomMsgCallback
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * The room's message channel: the messages of the room's IM group reach the listener (the room
 * screen), the ones shown are kept for the chat list's tabs, and the user's own go to the group.
 * delayLiveData is how long the last message took to reach the group (ms).
 */
class ChannelVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val items: ArrayList<ActionMsgBean> = ArrayList()
    private var listener: RoomMsgCallback? = null

    val delayLiveData = MutableLiveData<Int>()

    private val groupListener = object : ImSender.GroupMessageListener {
        override fun onGroupMessage(groupId: String, text: String) {
            val session = AudioRoomManager.roomSession ?: return
            if (groupId != session.imGroupId) return
            val bean = MsgUtils.parse(text) ?: return
            listener?.refreshViewForMsg(bean)
        }
    }

    /** The room screen, which shows the group's messages. */
    fun setListener(listener: RoomMsgCallback) {
        this.listener = listener
        ImSender.addGroupMessageListener(groupListener)
    }

    /** Replaces the kept messages. */
    fun addMsgList(list: List<ActionMsgBean>) {
        items.clear()
        items.addAll(list)
    }

    /** The messages shown in the chat list, oldest first. */
    fun getItems(): ArrayList<ActionMsgBean> = items

    fun cacheMessages(list: List<ActionMsgBean>) {
        items.addAll(list)
    }

    /** Keeps a chest notice with the messages. */
    fun showChestBoxNotice(msg: NormalMsg) {
        items.add(msg)
    }

    /** Sends the user's message to the room's group and keeps it. */
    fun sendMsg(bean: ActionMsgBean) {
        val session = AudioRoomManager.roomSession ?: return
        items.add(bean)
        val start = SystemClock.elapsedRealtime()
        ImSender.sendGroupMessage(session.imGroupId, bean, object : V2TIMCallback {
            override fun onSuccess() {
                delayLiveData.value = (SystemClock.elapsedRealtime() - start).toInt()
            }

            override fun onError(code: Int, desc: String?) {
                showToast(desc ?: "发送失败")
            }
        })
    }

    private fun showToast(text: String) {
        com.quararen.toast.ToastUtil.showToast(getApplication(), text)
    }

    fun clear() {
        ImSender.removeGroupMessageListener(groupListener)
        listener = null
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }
}
