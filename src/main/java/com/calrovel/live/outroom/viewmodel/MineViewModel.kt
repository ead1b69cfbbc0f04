/*
 * Fetches the current user's profile, identity verification, titles, ride frames, diamond history
 * and banners, and publishes each result through its own LiveData for the screen to observe. Each
 * request method gets a repository from getRepo and subscribes with two consumers. The success
 * consumer posts the parsed result. The failure consumer either logs, posts the error message to
 * the inherited showToastLiveData, or posts null. Nothing is returned to the caller, so observers
 * must be attached to see the outcome.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.base.service.TabReposity
import com.galmeto.base.widget.LoadingDialog
import io.reactivex.functions.Consumer

class MineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 个人信息
     */
    val getUserInfo: MutableLiveData<CommonParseModel<UserInfoModel>> by lazy {
        // Built lazily on first access, so every observer and getUserInfo() share this one
        // instance; a property and a function have the same name here, and inside the lambdas the
        // bare name resolves to the property.
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }

    /**
     * 实名认证
     */
    val identityAuthLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * 获取我的头衔信息
     */
    val mineTitleLiveData: MutableLiveData<CommonListResult<MineTitleModel>> by lazy {
        MutableLiveData<CommonListResult<MineTitleModel>>()
    }


    /**
     * 使用头衔
     */
    val useLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * 认证信息
     */
    val getAuthInfo: MutableLiveData<CommonParseModel<AuthInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<AuthInfoModel>>()
    }

    /**
     * 座驾
     */
    val mineSeatLiveData: MutableLiveData<CommonParseModel<MineSeatModel>> by lazy {
        MutableLiveData<CommonParseModel<MineSeatModel>>()
    }

    /**
     * 钻石明细
     */
    val mineGiftDetailLiveData: MutableLiveData<CommonParseModel<GiftDetailBean>> by lazy {
        MutableLiveData<CommonParseModel<GiftDetailBean>>()
    }

    /**
     * 首页tab轮播
     */
    val getBanner: MutableLiveData<CommonListResult<BannerModel>> by lazy {
        MutableLiveData<CommonListResult<BannerModel>>()
    }


    /**
     * 获取个人信息
     */
    fun getUserInfo() {
        // Reads uid and token from UserInfoManager.loginInfo with !!, so a login must already be
        // stored when this is called, or it throws before any request is made.
        getRepo(MineReposity::class.java).getUserInfo(
                UserInfoManager.loginInfo!!.uid,
                UserInfoManager.loginInfo!!.token
        )
                .subscribe(Consumer {
                    getUserInfo.postValue(it)
                }, Consumer {
                    // Failure is only logged, so getUserInfo keeps its previous value and
                    // observers see no change.
                    LogUtil.log("请求列表失败")
                })
    }

    /**
     * 实名认证
     */
    fun cardRecognition(name: String, cardId: String, cellphone: String) {
        getRepo(MineReposity::class.java).cardRecognition(UserInfoManager.userId, name, cardId, cellphone).subscribe(Consumer {
            identityAuthLiveData.postValue(it)
        },
                Consumer {
                    // Only the failure path dismisses the LoadingDialog singleton; on success the
                    // dialog is left as it is and only the result is posted.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    showToastLiveData.postValue(it.message)
                })
    }

    /**
     * 获取我的称号
     */
    fun userLabelList() {
        getRepo(MineReposity::class.java).userLabelList(UserInfoManager.userId)
                .subscribe(Consumer {
                    mineTitleLiveData.postValue(it)
                }, Consumer {
                    showToastLiveData.postValue(it.message)
                })
    }


    /**
     * 使用称号
     * @param lid Int
     * @param is_cancel Int
     */
    fun useLabel(lid: Int, is_cancel: Int) {
        getRepo(MineReposity::class.java).useLabel(UserInfoManager.userId, lid, is_cancel)
                .subscribe(Consumer {
                    // useLiveData is shared with useSeatFrame(), so an observer receives the
                    // results of both title and ride-frame requests and cannot tell them apart
                    // from the value alone.
                    useLiveData.postValue(it)

                }, Consumer {
                    showToastLiveData.postValue(it.message)
                })
    }

    /**
     * 获取认证信息
     */
    @SuppressLint("CheckResult")
    fun getAuthInfo() {
       getRepo(TabMenuReposity::class.java).getAuthInfo(UserInfoManager.userIdtoString)
                .subscribe(Consumer {
                    getAuthInfo.postValue(it)
                }, Consumer {
                    // Because null is posted on failure, observers of getAuthInfo must accept a
                    // null value, which is how a failed lookup differs from a response.
                    getAuthInfo.postValue(null)
                    it.printStackTrace()
                })
    }


    /**
     * 获取座驾
     */
    fun seatFrameList() {
        getRepo(MineReposity::class.java).seatFrameList(UserInfoManager.userId)
                .subscribe(Consumer {
                    mineSeatLiveData.postValue(it)
                }, Consumer {
                    showToastLiveData.postValue(it.message)
                })
    }

    /**
     * 使用座驾
     * @param lid Int //座驾id
     * @param is_cancel Int //是否取消
     * @param type Int
     */
    fun useSeatFrame(lid: Int, is_cancel: Int, type: Int) {
        // Unlike the other MineReposity calls, this one passes no user id; lid, is_cancel and type
        // go to the repository unchanged.
        getRepo(MineReposity::class.java).useSeatFrame(lid, is_cancel, type)
                .subscribe(Consumer {
                    useLiveData.postValue(it)
                }, Consumer {
                    showToastLiveData.postValue(it.message)
                })
    }

    /**
     * 用户钻石明细
     * @param type Int
     */
    fun getGiftDetail(type: Int, page: Int) {
        // type and page are forwarded as given; each page replaces the previous value of
        // mineGiftDetailLiveData instead of being appended to it.
        getRepo(MineReposity::class.java).gift_detail(type, page)
                .subscribe(Consumer {
                    mineGiftDetailLiveData.postValue(it)
                }, Consumer {
                    showToastLiveData.postValue(it.message)
                })
    }


    /**
     * 首页获取Banner信息
     */
    @SuppressLint("CheckResult")
    fun getBanner(uid: String, region: Int) {
        // uid and region come from the caller instead of UserInfoManager; a failure is only
        // logged, which leaves the last banner list in place.
        getRepo(TabReposity::class.java).getBanner(uid, region)
                .subscribe(Consumer {
                    getBanner.postValue(it)
                }, Consumer {
                    LogUtil.log("获取轮播图请求失败")
                })
    }
}
