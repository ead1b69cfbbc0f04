/*
 * Requests a ranking list from RankListReposity using the caller-supplied uid, posi, type and nfv,
 * and publishes it through a lazily created LiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.room.RankingListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.RankListReposity
import io.reactivex.functions.Consumer

class RankDetailViewModel(application: Application) : BaseViewModel(application) {

    val getRankList: MutableLiveData<CommonListResult<RankingListModel>> by lazy {
        MutableLiveData<CommonListResult<RankingListModel>>()
    }

    /**
     * 获取排行榜信息
     * @param uid String
     */
    @SuppressLint("CheckResult")
    fun getRankListInfo(uid:String, posi:String,type:String,nfv:String) {
        getRepo(RankListReposity::class.java).getRankList(uid,posi,type,nfv)
                .subscribe(Consumer {
                    getRankList.postValue(it)
                }, Consumer {
                    // Null is posted on failure before logging, so observers of getRankList get a
                    // value either way and must treat null as a failed request.
                    getRankList.postValue(null)
                    LogUtil.log("获取排行榜请求失败")
                })
    }
}
