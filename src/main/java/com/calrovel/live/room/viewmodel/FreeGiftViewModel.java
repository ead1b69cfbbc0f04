/*
 * Asks the room repository whether the logged-in user may send the free gift now, and sends it,
 * posting each answer to its own LiveData. Both calls read the user's id at call time and
 * subscribe without keeping the subscription. Results are set with postValue, so they reach
 * observers on the main thread, and of two answers posted before it runs only the last is
 * delivered.
 */
package com.calrovel.live.room.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.base.bean.BuyFreeGrabModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.LiveRoomPartsReposity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * The live room's free gift: whether one can be sent now, and sending it. A failed request posts
 * its message to showToastLiveData.
 */
public class FreeGiftViewModel extends BaseViewModel {

    /**
     * One LiveData per request; each holds the raw parsed answer, code and message included.
     */
    private final MutableLiveData<CommonParseModel<BuyFreeGrabModel>> buyFreeGrabLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<GetFreeGrabModel>> freeGrabLiveData = new MutableLiveData<>();

    public FreeGiftViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<CommonParseModel<BuyFreeGrabModel>> getBuyFreeGrabLiveData() {
        return buyFreeGrabLiveData;
    }

    public MutableLiveData<CommonParseModel<GetFreeGrabModel>> getFreeGrabLiveData() {
        return freeGrabLiveData;
    }

    /** Sends the free gift grabid to anchor hostUid, multiclick at a time, in round round. */
    @SuppressLint("CheckResult")
    public void buyfreegrab(String hostUid, int grabid, int multiclick, int round) {
        // A failure leaves buyFreeGrabLiveData as it was, so its observers keep the last
        // successful answer.
        getRepo(LiveRoomPartsReposity.class).buyfreegrab(UserInfoManager.INSTANCE.getUserIdtoString(), hostUid, grabid, multiclick, round)
                .subscribe(buyFreeGrabLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void iscanbuyfreegrab() {
        // Same request as LiveRoomViewModel.iscanbuyfreegrab, but answered into this model's own
        // LiveData.
        getRepo(LiveRoomPartsReposity.class).iscanbuyfreegrab(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(freeGrabLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }
}
