/*
 * Group form of BaseMessageViewModel. setChatId joins the IM group first and loads history only
 * after the join succeeds or the user is already a member. Between onAttach and onDetach a group
 * listener also watches REST custom data for this group. A JSON "banned" notice aimed at the
 * current user is turned into a BannedMessage on systemMsgLiveData.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.msg.BannedMessage
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.BaseConstants
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMManager
import org.json.JSONException
import org.json.JSONObject

/**
 * A fan group's chat: the IM group is joined when the chat is set. The group's system data
 * {"type": "banned", "uid", "content"} for this user arrives as a BannedMessage.
 */
class GroupChatViewModel(application: Application, bundle: Bundle?) : BaseMessageViewModel(application, bundle) {

    /**
     * Holds the latest system notice; only BannedMessage is published here.
     */
    private val systemMsgLiveData = MutableLiveData<IMMessage<*>>()

    private val groupListener = object : V2TIMGroupListener() {
        override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
            // Data for any other group is ignored.
            if (groupID != chatId) return
            try {
                val json = JSONObject(String(customData))
                // Only notices whose uid is the current user's id, as a string, count.
                if (json.optString("type") == "banned" && json.optString("uid") == UserInfoManager.getUserIdtoString()) {
                    systemMsgLiveData.value = BannedMessage(json.optString("content"))
                }
            } catch (e: JSONException) {
                // not a message of this chat's
            }
        }
    }

    /**
     * With true, the base class loads group history, sends group messages and filters arrivals by
     * groupID.
     */
    override fun isGroup() = true

    /**
     * Marks the whole group read; the base class calls this after each load or arrival.
     */
    override fun markRead() = V2TIMManager.getMessageManager().markGroupMessageAsRead(chatId, null)

    fun getSystemMsgLiveData(): LiveData<IMMessage<*>> = systemMsgLiveData

    /**
     * Registered next to the base message listener so both stop together in onDetach.
     */
    override fun onAttach() {
        super.onAttach()
        V2TIMManager.getInstance().addGroupListener(groupListener)
    }

    override fun onDetach() {
        super.onDetach()
        V2TIMManager.getInstance().removeGroupListener(groupListener)
    }

    /**
     * chatId changes only inside the callbacks. If the join fails, the old id stays, so calling
     * again with the same id tries the join again.
     */
    override fun setChatId(chatId: String) {
        if (chatId == this.chatId) return
        V2TIMManager.getInstance().joinGroup(chatId, "", object : V2TIMCallback {
            override fun onSuccess() {
                super@GroupChatViewModel.setChatId(chatId)
            }

            override fun onError(code: Int, desc: String) {
                // Already being a member counts as joined, so history still loads.
                if (code == BaseConstants.ERR_SVR_GROUP_ALLREADY_MEMBER) {
                    super@GroupChatViewModel.setChatId(chatId)
                    return
                }
                showToastLiveData.value = desc
            }
        })
    }
}
