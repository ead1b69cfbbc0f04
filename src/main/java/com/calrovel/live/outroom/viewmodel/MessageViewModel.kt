/*
 * Fetches one page of official messages for a type. The page goes to the LiveData the screen reads
 * through getOfficeMsgListLiveData, and a failure's message goes to showToastLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.MineReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The official messages: system messages (type 1) and announcements, a page at a time.
 */
class MessageViewModel(application: Application) : BaseViewModel(application) {

    private val officeMsgList = MutableLiveData<CommonListResult<OfficeMsgListModel>>()

    fun getOfficeMsgListLiveData(): MutableLiveData<CommonListResult<OfficeMsgListModel>> = officeMsgList

    @SuppressLint("CheckResult")
    fun sysPageInfo(type: Int, page: Int) {
        // Each answer replaces the previous value; nothing here joins pages together.
        getRepo(MineReposity::class.java).sysPageInfo(type, page)
            .subscribe({ officeMsgList.value = it }, { showToastLiveData.value = it.message })
    }
}
