package com.quararen.c2cmsg

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.MessageBean
import com.quararen.c2cmsg.viewModel.MessageReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/** The message list's and the system messages' data: conversations, fan group info, system messages. */
class C2CMsgVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val groupInfoLiveData = MutableLiveData<CommonParseModel<FansChatGroupModel>>()

    val systemMsgLiveData = MutableLiveData<ArrayList<MessageBean.ListBean>>()

    private val conversationLiveData = MutableLiveData<ArrayList<ConversationBean>>()

    fun getConversationLiveData(): LiveData<ArrayList<ConversationBean>> = conversationLiveData

    fun updateConversationList(list: ArrayList<ConversationBean>) {
        conversationLiveData.value = list
    }

    /** The fan group of the anchor auid as the user sees it. */
    @SuppressLint("CheckResult")
    fun fansGroupMsgInfo(auid: String) {
        getRepo(FansChatReposity::class.java).liveFansGroupPage(UserInfoManager.getUserId(), auid)
            .subscribe({ groupInfoLiveData.value = it }, { showToastLiveData.value = it.message })
    }

    /**
     * Deletes the conversation with the IM user and its messages; false (and nothing done) when the
     * IM is not logged in.
     */
    fun deleteConversationAndLocalMsgs(peer: String, callback: V2TIMCallback): Boolean {
        if (V2TIMManager.getInstance().loginUser == null) {
            return false
        }
        V2TIMManager.getConversationManager().deleteConversation("c2c_$peer", callback)
        return true
    }

    @SuppressLint("CheckResult")
    fun loadSystemMsg(page: Int) {
        getRepo(MessageReposity::class.java).systemMessages(page).subscribe({
            if (it.code == 200) {
                systemMsgLiveData.value = ArrayList(it.data.list)
            } else {
                showToastLiveData.value = it.message
            }
        }, { showToastLiveData.value = it.message })
    }
}
