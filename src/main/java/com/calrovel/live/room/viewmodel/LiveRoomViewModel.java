package com.calrovel.live.room.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.service.LiveRoomPartsReposity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * The live room's view model (here: what the room's views and dialogs call). Every answer goes to
 * its LiveData; a failed request posts its message to showToastLiveData.
 */
public class LiveRoomViewModel extends BaseViewModel {
    private final MutableLiveData<CommonListResult<MemberModel>> roomMemberLiveData = new MutableLiveData<>();

    public LiveRoomViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application, bundle);
    }

    public MutableLiveData<CommonListResult<MemberModel>> getRoomMemberLiveData() {
        return roomMemberLiveData;
    }

    /** A page (cpi) of the room's online members. */
    public void getRoomMember(String roomid, String cpi, String type) {
        getRepo(LiveRoomPartsReposity.class).getRoomMember(roomid, cpi, type)
                .subscribe(roomMemberLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }
}
