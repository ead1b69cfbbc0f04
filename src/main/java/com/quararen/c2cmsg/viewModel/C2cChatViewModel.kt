/*
 * Private chat model that loads the other party's status from the server and runs the chat menu's
 * actions there. Each call goes through MessageReposity and publishes its answer to its own
 * LiveData. Transport errors show as a toast. The rest of the class fixes BaseMessageViewModel to
 * one-to-one mode and marks the chat read through ImHelper.
 */
package com.quararen.c2cmsg.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.helper.im.ImHelper

/** A private chat: its messages, and the other party's status and the menu's actions on the server. */
class C2cChatViewModel(application: Application, bundle: Bundle?) : BaseMessageViewModel(application, bundle) {

    /**
     * Each of these three holds the last answer to one call; screens observe it through the
     * matching result method.
     */
    private val blackStatus = MutableLiveData<CommonParseModel<BlackStatusBean>>()
    private val operateBlack = MutableLiveData<CommonParseModel<Any>>()
    private val operateUser = MutableLiveData<CommonParseModel<Any>>()

    override fun isGroup() = false

    /**
     * The base class calls this after each history load, send and arrival, using the current
     * chatId.
     */
    override fun markRead() = ImHelper.markC2CRead(chatId)

    fun blackStatusResult(): LiveData<CommonParseModel<BlackStatusBean>> = blackStatus

    fun operateBlackResult(): LiveData<CommonParseModel<Any>> = operateBlack

    fun operateUserResult(): LiveData<CommonParseModel<Any>> = operateUser

    @SuppressLint("CheckResult")
    fun loadBlackStatus(uid: String, toUid: String) {
        // Only a code 200 answer reaches blackStatus. Any other code shows its message as a toast,
        // so observers see only successes.
        getRepo(MessageReposity::class.java).blackStatus(uid, toUid)
            .subscribe({ if (it.code == 200) blackStatus.value = it else showToastLiveData.value = it.message },
                { showToastLiveData.value = it.message })
    }

    /** type "add" blocks the other party, "cancel" lifts it. */
    @SuppressLint("CheckResult")
    fun operateBlack(uid: String, toUid: String, type: String) {
        // Every answer is published whatever its code, so the screen has to check the code itself.
        getRepo(MessageReposity::class.java).operateBlack(uid, toUid, type)
            .subscribe({ operateBlack.value = it }, { showToastLiveData.value = it.message })
    }

    /**
     * type follows MessageService.operateUser (1, 2, or 3 with the contact text). As with
     * operateBlack, every answer is published.
     */
    @SuppressLint("CheckResult")
    fun operateUser(toUid: Int, type: Int, text: String) {
        getRepo(MessageReposity::class.java).operateUser(toUid, type, text)
            .subscribe({ operateUser.value = it }, { showToastLiveData.value = it.message })
    }
}
