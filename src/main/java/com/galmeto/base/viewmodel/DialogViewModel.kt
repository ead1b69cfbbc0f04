/*
 * Each method fetches a DialogReposity, subscribes at once, and posts the server's whole
 * CommonParseModel, not just its data, to its LiveData. A failure's message goes to
 * showToastLiveData. Requests are independent, so two in flight may post in either order.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.MembersUserModel
import com.galmeto.base.bean.RewardRecordModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.DialogReposity

import io.reactivex.functions.Consumer

/**
 * The anchor's fan group (members and its reward log, a page at a time) and the answer to a
 * voice-chat invite; errors become toasts.
 */
class DialogViewModel(application: Application) : BaseViewModel(application) {
    val membersUserLiveData by lazy {
        MutableLiveData<CommonParseModel<MembersUserModel>>()
    }

    val awardLogLiveData by lazy {
        MutableLiveData<CommonParseModel<RewardRecordModel>>()
    }

    /**
     * This is filled by beeGameRank, and dogRankLiveData below by dogGameList. Both are game
     * rankings in the same dialog flow.
     */
    val beeRankLiveData by lazy {
        MutableLiveData<CommonParseModel<BeeRankModel>>()
    }

    val dogRankLiveData by lazy {
        MutableLiveData<CommonParseModel<DogRankModel>>()
    }

    /** type: 1 the day's ranking, 2 the week's. */
    @SuppressLint("CheckResult")
    fun beeGameRank(type: Int) {
        getRepo(DialogReposity::class.java)
                .beeGameRank(type)
                .subscribe(Consumer {
                    beeRankLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /**
     * uid and cpi are forwarded unchanged. The answer replaces dogRankLiveData's value, so a
     * screen showing several pages must merge them itself.
     */
    @SuppressLint("CheckResult")
    fun dogGameList(uid: Int, cpi: Int) {
        getRepo(DialogReposity::class.java)
                .dogGameList(uid, cpi)
                .subscribe(Consumer {
                    dogRankLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /**
     * page goes to the server as is. Each answer overwrites the previous one in
     * membersUserLiveData, so appending pages is the observer's job.
     */
    @SuppressLint("CheckResult")
    fun membersUser(page: Int) {
        getRepo(DialogReposity::class.java)
                .membersUser(page)
                .subscribe(Consumer {
                    membersUserLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    @SuppressLint("CheckResult")
    fun getAwardLog(page: Int) {
        getRepo(DialogReposity::class.java)
                .getAwardLog(page)
                .subscribe(Consumer {
                    awardLogLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

    /** type: 1 when the invite is shown, 2 when the user goes to chat. */
    @SuppressLint("CheckResult")
    fun receiveUser(uid: Int, auid: Int, type: Int) {
        // Success posts nothing: the call only reports the invite step to the server, and the
        // caller hears back only on failure, through the toast.
        getRepo(DialogReposity::class.java)
                .receiveUser(uid, auid, type)
                .subscribe(Consumer {
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }
}
