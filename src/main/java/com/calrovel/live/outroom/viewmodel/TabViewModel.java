/*
 * Runs the home tabs' list requests and holds one LiveData per kind of answer. A screen calls a
 * request method, and the answer later arrives through postValue on the matching LiveData, so the
 * request may finish on any thread. Nothing here cancels an earlier call: when the same method is
 * called twice quickly, both answers are posted and the one that arrives last stays. Most methods
 * read the user id from UserInfoManager at the moment of the call; getRmLiveList, getGzLiveList
 * and getBanner take it as an argument instead.
 */
package com.calrovel.live.outroom.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quararen.base.been.RoomRankBean;
import com.quararen.base.been.room.BroadcastBean;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveListResult;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.VoiceHostModel;
import com.galmeto.base.bean.live.VoiceModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.TabReposity;

/**
 * The home tabs' view model. A Java class, because the tabs read its LiveData both as Java getters
 * (getGetRmLiveList()) and as Kotlin properties (getGzLiveList, inviteList_2). Every answer goes to
 * its LiveData; a failed request posts its message to showToastLiveData.
 */
public class TabViewModel extends BaseViewModel {

    /**
     * Each field is final and is handed out only through its getter, so observers attach to the
     * same instance for the view model's whole life.
     */
    private final MutableLiveData<LiveListResult> getRmLiveList = new MutableLiveData<>();
    private final MutableLiveData<LiveListResult> getGzLiveList = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<LiveModel>> inviteList_2 = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<BannerModel>> getBanner = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<NewEnterModel>> enterModelLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<VoiceModel>> voiceLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<VoiceHostModel>> getLabelRoomList = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<VoiceHostModel>> voiceLiveList_2 = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<RoomRankBean>> voiceRankList = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<BroadcastBean>> broadcastLiveData = new MutableLiveData<>();

    public TabViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The Java get prefix makes Kotlin see this getter as the property getRmLiveList, which is how
     * TabGameFragemnt reads it.
     */
    public MutableLiveData<LiveListResult> getGetRmLiveList() {
        return getRmLiveList;
    }

    public MutableLiveData<LiveListResult> getGetGzLiveList() {
        return getGzLiveList;
    }

    /**
     * In the same way, Kotlin sees this getter as the property inviteList_2.
     */
    public MutableLiveData<CommonListResult<LiveModel>> getInviteList_2() {
        return inviteList_2;
    }

    public MutableLiveData<CommonListResult<BannerModel>> getGetBanner() {
        return getBanner;
    }

    public MutableLiveData<CommonParseModel<NewEnterModel>> getEnterModelLiveData() {
        return enterModelLiveData;
    }

    public MutableLiveData<CommonParseModel<VoiceModel>> getVoiceLiveData() {
        return voiceLiveData;
    }

    public MutableLiveData<CommonListResult<VoiceHostModel>> getGetLabelRoomList() {
        return getLabelRoomList;
    }

    public MutableLiveData<CommonListResult<VoiceHostModel>> getVoiceLiveList_2() {
        return voiceLiveList_2;
    }

    public MutableLiveData<CommonParseModel<RoomRankBean>> getVoiceRankList() {
        return voiceRankList;
    }

    public MutableLiveData<CommonListResult<BroadcastBean>> getBroadcastLiveData() {
        return broadcastLiveData;
    }

    /**
     * 热门 ("rm") list; page is the page asked for
     */
    @SuppressLint("CheckResult")
    public void getRmLiveList(String uid, String game, String limit, String yy, String page) {
        // Makes the same repository call as getGzLiveList. Only the LiveData that receives the
        // answer differs, so the 热门 and 关注 lists do not overwrite each other.
        getRepo(TabReposity.class).getLiveList(uid, game, limit, yy, page)
                .subscribe(getRmLiveList::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    /**
     * 关注 ("gz") list
     */
    @SuppressLint("CheckResult")
    public void getGzLiveList(String uid, String game, String limit, String yy, String page) {
        getRepo(TabReposity.class).getLiveList(uid, game, limit, yy, page)
                .subscribe(getGzLiveList::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void getInviteList() {
        // Takes no arguments; the user id is read when the call is made.
        getRepo(TabReposity.class).getInviteList(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(inviteList_2::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void getBanner(String uid, int region) {
        // region is passed through as given.
        getRepo(TabReposity.class).getBanner(uid, region)
                .subscribe(getBanner::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    /**
     * 进入直播间 with the room password ("" for an open room)
     */
    @SuppressLint("CheckResult")
    public void enterroom(String rid, String pwd) {
        // Goes through FollowFansReposity, unlike the other requests here.
        getRepo(FollowFansReposity.class).enterroom(UserInfoManager.INSTANCE.getUserIdtoString(), rid, pwd)
                .subscribe(enterModelLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void getVoiceLiveList() {
        // The answer goes to voiceLiveData, which is read through getVoiceLiveData.
        getRepo(TabReposity.class).getVoiceLiveList(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(voiceLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void getLabelRoomList(int label) {
        // Answers for every label share one LiveData, so the list for a later label replaces the
        // list for an earlier one.
        getRepo(TabReposity.class).getLabelRoomList(UserInfoManager.INSTANCE.getUserIdtoString(), label)
                .subscribe(getLabelRoomList::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void getCollectList() {
        // The collect list's answer goes to voiceLiveList_2, not to a LiveData named after it.
        getRepo(TabReposity.class).getCollectList(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(voiceLiveList_2::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    /**
     * posi 1 charm, 2 contribution; type 1 day, 2 week, 3 month; tag 1 lucky board
     */
    @SuppressLint("CheckResult")
    public void getVoiceRankList(int posi, int type, int tag) {
        // The three codes travel unchanged. All boards share voiceRankList, so switching boards
        // replaces the shown ranking with the next answer.
        getRepo(TabReposity.class).getVoiceRankList(UserInfoManager.INSTANCE.getUserIdtoString(), posi, type, tag)
                .subscribe(voiceRankList::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }

    /**
     * 礼物广播
     */
    @SuppressLint("CheckResult")
    public void getBroadcastList() {
        // Each call fetches the whole broadcast list again for the current user.
        getRepo(TabReposity.class).getBroadcastList(UserInfoManager.INSTANCE.getUserIdtoString())
                .subscribe(broadcastLiveData::postValue, e -> getShowToastLiveData().postValue(e.getMessage()));
    }
}
