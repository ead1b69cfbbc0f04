/*
 * Loads the gift catalogue for the gift panel through GiftReposity. The full catalogue is fetched
 * once when the view model is built and cached in the shared GiftManager. Noble, guard and pack
 * lists are fetched on demand and handed to the caller's LifeCircleCallBack instead of being
 * stored. The fixed type ids exposed by the getters let callers pick a tab without hard-coding the
 * numbers.
 */
package com.quararen.gift

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MyPackBean
import com.quararen.base.ext.createService
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.git.GiftReposity

class GetGifListVm(application: Application, bundle: Bundle?)  : BaseViewModel(application, bundle) {

    /**
     * Tab type ids; commonType and luckyType equal the keys loadAllGiftList caches under (11 and
     * 1).
     */
    private val luckyType = 1
    private val packType = 2
    private val guardType = 3
    private val nobleType = 4
    private val giftType = 7
    private val commonType = 11
    /**
     * Starts at 0, which matches none of the type ids above.
     */
    private var selectedType = 0
    /**
     * Each list holder is created only when its getter below first reads it, through lazy.
     */
    private val commonGiftList = lazy { MutableLiveData<List<GiftItemBean>>() }
    private val luckGiftList = lazy { MutableLiveData<List<GiftItemBean>>() }
    private val packList = lazy { MutableLiveData<List<GiftItemBean>>() }
    private val guardList = lazy { MutableLiveData<List<GiftItemBean>>() }
    private val nobleList = lazy { MutableLiveData<List<GiftItemBean>>() }

    private val chestList = lazy { MutableLiveData<List<GiftItemBean>>() }

    init {
        // Starts the catalogue fetch as soon as the view model is built; a later instance skips it
        // once the cache is filled.
        loadAllGiftList()
    }

    fun getLuckyType() = luckyType
    fun getPackType() = packType
    fun getGuardType() = guardType
    fun getNobleType() = nobleType
    fun getGiftType() = giftType
    fun getCommonType() = commonType
    fun getSelectedType() = selectedType

    fun loadAllGiftList() {
        // Skips the request when GiftManager already holds common gifts (type 11), so a cached
        // catalogue is reused; an empty cached list triggers a new fetch.
        if (GiftManager.getInstance().getGiftList(commonType,0).size>0){
            return
        }
        launchRequest({
            val service = createService(GiftReposity::class.java)
            val repData =service.getGiftList(UserInfoManager.getUid())
            val reposity = repData.data
            // cache each fetched list in GiftManager under its list type
            GiftManager.getInstance().setGiftList(12,reposity.yyTreasureList)
            GiftManager.getInstance().setGiftList(11,reposity.yyList)
            GiftManager.getInstance().setGiftList(1,reposity.yyLucky)
            GiftManager.getInstance().setGiftList(13,reposity.yyFansList)
        })
    }

    fun loadNobleGiftList(callBack: LifeCircleCallBack<List<GiftItemBean>>){
        launchRequest({
            val service = createService(GiftReposity::class.java)
            // Needs an active room session: the !! throws inside the launched request when
            // AudioRoomManager has none.
            val repData = service.getNobleGiftList(UserInfoManager.getLoginToken(),AudioRoomManager.getRoomSession()!!.roomId)
            // Noble and guard lists are passed on as the whole response, whereas the pack call
            // below unwraps repData.data.
            callBack.onSuccess(repData)
        })
    }

    fun loadPackGiftList(callBack: LifeCircleCallBack<MyPackBean>){
        launchRequest({
            val service = createService(GiftReposity::class.java)
            val repData =service.getPackGiftList(UserInfoManager.getUid())
            callBack.onSuccess(repData.data)
        })
    }

    fun loadGuardGiftList(callBack: LifeCircleCallBack<List<GiftItemBean>>){
        launchRequest({
            val service =createService(GiftReposity::class.java)
            val repData =service.getGuardGiftList(UserInfoManager.getLoginToken(),AudioRoomManager.getRoomSession()!!.roomId)
            callBack.onSuccess(repData)
        })
    }

    /**
     * Each getter forces its lazy holder and returns the MutableLiveData itself, not its current
     * list.
     */
    fun getCommonGiftList() = this.commonGiftList.value
    fun getLuckGiftList() = this.luckGiftList.value
    fun getPackList() = this.packList.value
    fun getGuardList() = this.guardList.value
    fun getNobleList() = this.nobleList.value
    fun getChestList() = this.chestList.value
}
