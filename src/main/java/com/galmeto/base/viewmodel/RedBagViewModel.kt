/*
 * Fetches red bag info, opens red packages and sends them through DialogReposity, publishing each
 * result to its own LiveData for the view to observe. Each method subscribes to its repository
 * call at once. A success writes the CommonParseModel to the matching LiveData, and a failure
 * writes the error message to showToastLiveData. The methods share only these LiveData, so they
 * can be called in any order.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.OpenRedPackageModel
import com.galmeto.base.bean.RedBagInfoModel
import com.galmeto.base.bean.SendRedPackageModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.DialogReposity

import io.reactivex.functions.Consumer

class RedBagViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, so the view and the subscribe callbacks share this one instance.
     */
    val sendRedPackageLiveData by lazy {
        MutableLiveData<CommonParseModel<SendRedPackageModel>>()
    }

    val openRedPackageLiveData by lazy {
        MutableLiveData<CommonParseModel<OpenRedPackageModel>>()
    }

    val redBagInfoLiveData by lazy {
        MutableLiveData<CommonParseModel<RedBagInfoModel>>()
    }

    /**
     * The Disposable returned by subscribe is not kept, and this annotation silences the lint
     * check for that.
     */
    @SuppressLint("CheckResult")
    fun getRedBagInfo() {
        getRepo(DialogReposity::class.java)
                .getRedBagInfo()
                .subscribe(Consumer {
                    redBagInfoLiveData.value = it
                }, Consumer{
                    showToastLiveData.value = it.message
                })
    }

    @SuppressLint("CheckResult")
    fun openRedPackage(uid: Int, flag: String) {
        getRepo(DialogReposity::class.java)
                .openRedPackage(uid, flag)
                .subscribe(Consumer {
                    openRedPackageLiveData.value = it
                    val code = it.code
                }, Consumer{
                    showToastLiveData.value = it.message
                    // error code 501: publish an empty result
                    if (it is RenovaceException && it.code == 501 ){
                        openRedPackageLiveData.value = null
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun sendRedPackage(coins: Int, auid: Int, num: Int, type: Int) {
        getRepo(DialogReposity::class.java)
                .sendRedPackage(coins, auid, num, type)
                .subscribe(Consumer {
                    sendRedPackageLiveData.value = it
                }, Consumer {
                    showToastLiveData.value = it.message
                })
    }

}
