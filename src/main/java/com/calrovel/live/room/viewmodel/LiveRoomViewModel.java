/*
 * Runs the live room's server requests and hands each answer to the LiveData its screen observes.
 * Most methods read the logged-in user's id through me(), call one of several repositories and
 * subscribe without keeping the subscription, so a request is never cancelled from here. Most
 * answers are posted unchanged; member, follow, danmaku and room-enter answers are first wrapped
 * in the nested types so the observer also gets the request's own inputs. Gift purchases also call
 * one BuyGiftListener, and pollen failures go to their own LiveData rather than to the toast.
 */
package com.calrovel.live.room.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.AftrtHtmlModel;
import com.galmeto.base.bean.CollectPollenModel;
import com.galmeto.base.bean.DanmakuBuyModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.SwitchModel;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.ext.HttpCodeFilterKt;
import com.galmeto.base.service.DialogReposity;
import com.galmeto.base.service.FansChatReposity;
import com.galmeto.base.service.FollowFansReposity;
import com.galmeto.base.service.LiveRoomPartsReposity;
import com.galmeto.base.service.LiveRoomReposity;
import com.galmeto.base.service.TabReposity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.renovace2.RenovaceException;

/**
 * The live room's view model. Every answer goes to its LiveData; a failed request posts its
 * message to showToastLiveData (a gift refused with code 499 or 502 goes to
 * sendGiftErrorLiveData instead).
 */
public class LiveRoomViewModel extends BaseViewModel {

    /** A gift bought: the gift and the server's answer (mutil, coins left, chip). */
    public interface BuyGiftListener {
        /**
         * Called with the gift that was sent, so the caller need not remember which gift a request
         * was for.
         */
        void buyGift(@NonNull GiftModel giftModel, @NonNull GiftAnimationModel.DataBean mData);
    }

    /** A danmaku bought: its field (barrage, broadcast, transfer) and the coins left. */
    public static class BuyDanmaku {
        /**
         * Kept from the request so observers can tell the danmaku kinds apart.
         */
        private final String field;
        private final DanmakuBuyModel model;

        public BuyDanmaku(String field, DanmakuBuyModel model) {
            this.field = field;
            this.model = model;
        }

        public String getField() {
            return field;
        }

        public DanmakuBuyModel getModel() {
            return model;
        }
    }

    /** A page of online members with the room's counts. */
    public static class RoomMemberResult extends CommonListResult<MemberModel> {
        /**
         * These counts are copied from the page answer as they are; the list itself goes into
         * data.
         */
        public long count;
        public long realCount;
        public int invitecount;
        public String invitestatus;
    }

    /** A follow answer: type "follow" or "unfollow". */
    public static class FollowResult extends CommonParseModel<Object> {
        /**
         * Set from the follow flag of the request, not read from the answer.
         */
        public String type;
    }

    /** A room entered from a red bag banner or a PK: the room and the enter answer. */
    public static class EnterRoom {
        /**
         * The room model is the one passed in, paired with the server's answer.
         */
        public final LiveModel liveModel;
        public final NewEnterModel enterModel;

        EnterRoom(LiveModel liveModel, NewEnterModel enterModel) {
            this.liveModel = liveModel;
            this.enterModel = enterModel;
        }
    }

    /**
     * Every field is set only with postValue from subscriptions, so observers get values on the
     * main thread, and a value posted while an earlier one is pending replaces it.
     */
    private final MutableLiveData<RoomMemberResult> roomMemberLiveData = new MutableLiveData<>();
    private final MutableLiveData<FollowResult> followLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<UsepropConfigModel>> priceLiveData = new MutableLiveData<>();
    private final MutableLiveData<GiftAnimationModel.DataBean> buyGiftLiveData = new MutableLiveData<>();
    /**
     * Holds only 499 or 502, the two gift refusals kept out of the toast.
     */
    private final MutableLiveData<Integer> sendGiftErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<GetFreeGrabModel>> freeGrabLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonListResult<BannerModel>> roomBannerLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<GiftPackModel>> rucksackLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<AftrtHtmlModel>> afterH5LiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>> redEnvelopeInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<RoomInfoModel>> roomInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<PickGoddessRewardModel>> pickAwardLiveData = new MutableLiveData<>();
    private final MutableLiveData<GiftListModel> getGiftList = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<FansCheckModel>> fansCheckLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<CollectPollenModel>> collectPollenLiveData = new MutableLiveData<>();
    /**
     * Message of a failed pollen collection; such failures never reach showToastLiveData.
     */
    private final MutableLiveData<String> collectFailLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<Object>> endLinkMicLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<SwitchModel>> dogGameSwitchLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommonParseModel<LiveModel>> formatLivelLiveData = new MutableLiveData<>();
    private final MutableLiveData<BuyDanmaku> buyDanmakuLiveData = new MutableLiveData<>();
    private final MutableLiveData<EnterRoom> enterRoomLiveData = new MutableLiveData<>();

    /**
     * A single listener; setting a new one replaces the old, and null stops the calls.
     */
    private BuyGiftListener buyGiftListener;

    public LiveRoomViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<RoomMemberResult> getRoomMemberLiveData() {
        return roomMemberLiveData;
    }

    public MutableLiveData<FollowResult> getFollowLiveData() {
        return followLiveData;
    }

    public MutableLiveData<CommonParseModel<UsepropConfigModel>> getPriceLiveData() {
        return priceLiveData;
    }

    public MutableLiveData<GiftAnimationModel.DataBean> getBuyGiftLiveData() {
        return buyGiftLiveData;
    }

    public MutableLiveData<Integer> getSendGiftErrorLiveData() {
        return sendGiftErrorLiveData;
    }

    public MutableLiveData<CommonParseModel<GetFreeGrabModel>> getFreeGrabLiveData() {
        return freeGrabLiveData;
    }

    public MutableLiveData<CommonListResult<BannerModel>> getRoomBannerLiveData() {
        return roomBannerLiveData;
    }

    public MutableLiveData<CommonParseModel<GiftPackModel>> getRucksackLiveData() {
        return rucksackLiveData;
    }

    public MutableLiveData<CommonParseModel<AftrtHtmlModel>> getAfterH5LiveData() {
        return afterH5LiveData;
    }

    public MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>> getRedEnvelopeInfoLiveData() {
        return redEnvelopeInfoLiveData;
    }

    public MutableLiveData<CommonParseModel<RoomInfoModel>> getRoomInfoLiveData() {
        return roomInfoLiveData;
    }

    public MutableLiveData<CommonParseModel<PickGoddessRewardModel>> getPickAwardLiveData() {
        return pickAwardLiveData;
    }

    public MutableLiveData<GiftListModel> getGetGiftList() {
        return getGiftList;
    }

    public MutableLiveData<CommonParseModel<FansCheckModel>> getFansCheckLiveData() {
        return fansCheckLiveData;
    }

    public MutableLiveData<CommonParseModel<CollectPollenModel>> getCollectPollenLiveData() {
        return collectPollenLiveData;
    }

    public MutableLiveData<String> getCollectFailLiveData() {
        return collectFailLiveData;
    }

    public MutableLiveData<CommonParseModel<Object>> getEndLinkMicLiveData() {
        return endLinkMicLiveData;
    }

    public MutableLiveData<CommonParseModel<SwitchModel>> getDogGameSwitchLiveData() {
        return dogGameSwitchLiveData;
    }

    public MutableLiveData<CommonParseModel<LiveModel>> getFormatLivelLiveData() {
        return formatLivelLiveData;
    }

    public MutableLiveData<BuyDanmaku> getBuyDanmakuLiveData() {
        return buyDanmakuLiveData;
    }

    public MutableLiveData<EnterRoom> getEnterRoomLiveData() {
        return enterRoomLiveData;
    }

    public void setBuyGiftListener(BuyGiftListener buyGiftListener) {
        this.buyGiftListener = buyGiftListener;
    }

    /**
     * Read at every request, so a change of logged-in user shows on the next call.
     */
    private String me() {
        return UserInfoManager.INSTANCE.getUserIdtoString();
    }

    /**
     * Shared failure handler of most requests; only the throwable's message is posted, which can
     * be null.
     */
    private void toast(Throwable e) {
        getShowToastLiveData().postValue(e.getMessage());
    }

    @SuppressLint("CheckResult")
    public void getRoomInfo(String chatRoomId) {
        getRepo(LiveRoomReposity.class).getRoomInfo(me(), chatRoomId).subscribe(roomInfoLiveData::postValue, this::toast);
    }

    /** Online members of room roomId, page cpi; type "1" is the anchor's list. */
    @SuppressLint("CheckResult")
    public void getRoomMember(String roomId, String cpi, String type) {
        // The answer's data holds both the member list and the counts; they are moved into one
        // RoomMemberResult so observers read them side by side.
        HttpCodeFilterKt.onlyFilterHttpCodeOf(getRepo(LiveRoomPartsReposity.class).getApiService().getRoomMember(roomId, cpi, type)).subscribe(answer -> {
            RoomMemberResult result = new RoomMemberResult();
            result.code = answer.code;
            result.message = answer.message;
            result.data = answer.data.getList();
            result.count = answer.data.getCount();
            result.realCount = answer.data.getRealCount();
            result.invitecount = answer.data.getInvitecount();
            result.invitestatus = answer.data.getInvitestatus();
            roomMemberLiveData.postValue(result);
        }, this::toast);
    }

    /** Follows (or unfollows) the anchor hostUid. */
    @SuppressLint("CheckResult")
    public void followUser(String hostUid, boolean follow) {
        // Follow sends "1" and unfollow "2"; the last argument is always an empty string here.
        getRepo(FollowFansReposity.class).setFollow(me(), hostUid, follow ? "1" : "2", "").subscribe(answer -> {
            FollowResult result = new FollowResult();
            result.code = answer.code;
            result.message = answer.message;
            result.data = answer.data;
            result.type = follow ? "follow" : "unfollow";
            followLiveData.postValue(result);
        }, this::toast);
    }

    @SuppressLint("CheckResult")
    public void getAllprice() {
        getRepo(LiveRoomReposity.class).getAllprice(me()).subscribe(priceLiveData::postValue, this::toast);
    }

    @SuppressLint("CheckResult")
    public void getRedPacketInfo() {
        getRepo(LiveRoomReposity.class).getRedPacketInfo(me()).subscribe(redEnvelopeInfoLiveData::postValue, this::toast);
    }

    @SuppressLint("CheckResult")
    public void getGiftList() {
        getRepo(LiveRoomReposity.class).getGiftList(me()).subscribe(getGiftList::postValue, this::toast);
    }

    /**
     * Same request as in FreeGiftViewModel, answered into this model's own freeGrabLiveData.
     */
    @SuppressLint("CheckResult")
    public void iscanbuyfreegrab() {
        getRepo(LiveRoomPartsReposity.class).iscanbuyfreegrab(me()).subscribe(freeGrabLiveData::postValue, this::toast);
    }

    /** The backpack. */
    @SuppressLint("CheckResult")
    public void rucksack() {
        getRepo(LiveRoomReposity.class).rucksack(me()).subscribe(rucksackLiveData::postValue, this::toast);
    }

    /** Fan check-in in the room of anchor auid. */
    @SuppressLint("CheckResult")
    public void fansSignIn(int auid) {
        // This request sends the numeric user id rather than the string from me().
        getRepo(FansChatReposity.class).fansSignIn(UserInfoManager.INSTANCE.getUserId(), auid)
                .subscribe(fansCheckLiveData::postValue, this::toast);
    }

    /** Marks an invitation received (the voice-invite dialogs); the answer is not shown. */
    @SuppressLint("CheckResult")
    public void receiveUser(int uid, int auid, int type) {
        // Success posts nothing; only a failure shows, as a toast.
        getRepo(DialogReposity.class).receiveUser(uid, auid, type).subscribe(answer -> {
        }, this::toast);
    }

    /** The live room of user uid, to go to. */
    @SuppressLint("CheckResult")
    public void formatLive(String uid) {
        getRepo(FollowFansReposity.class).formatLive(uid).subscribe(formatLivelLiveData::postValue, this::toast);
    }

    /** The live room of anchor id (from a PK), to go to. */
    public void getOneLiveModel(String id) {
        // Same request and LiveData as formatLive, so an observer of formatLivelLiveData can't
        // tell a PK lookup from any other.
        formatLive(id);
    }

    /** Enters room rid (the room model) with the password secret; the room goes to enterRoomLiveData. */
    @SuppressLint("CheckResult")
    public void enterroomRedBag(LiveModel model, String rid, String secret) {
        // The room model is not sent; it rides along to the observer next to answer.data.
        getRepo(FollowFansReposity.class).enterroom(me(), rid, secret)
                .subscribe(answer -> enterRoomLiveData.postValue(new EnterRoom(model, answer.data)), this::toast);
    }

    /**
     * Sends num of giftModel to uid: bought with coins (is_buygrab) or from the backpack. The
     * answer goes to buyGiftLiveData and the BuyGiftListener.
     */
    @SuppressLint("CheckResult")
    public void getBuygrab(String uid, boolean is_buygrab, GiftModel giftModel, String num, int totalPrice) {
        // is_buygrab true sends "1" (paid with coins), false sends "0" (from the backpack).
        getRepo(LiveRoomReposity.class).getBuygrab(me(), uid, giftModel.getId(), num, is_buygrab ? "1" : "0").subscribe(answer -> {
            buyGiftLiveData.postValue(answer.data);
            // The listener runs at once on the thread that delivers the answer, while
            // buyGiftLiveData observers get the same data later on the main thread, so the
            // listener sees it first.
            if (buyGiftListener != null) buyGiftListener.buyGift(giftModel, answer.data);
        }, e -> {
            // Example: a RenovaceException with code 499 posts 499 to sendGiftErrorLiveData and
            // shows no toast; code 500, or any other exception, goes to toast.
            if (e instanceof RenovaceException && (((RenovaceException) e).getCode() == 499 || ((RenovaceException) e).getCode() == 502)) {
                sendGiftErrorLiveData.postValue(((RenovaceException) e).getCode());
            } else {
                toast(e);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void enterh5after() {
        getRepo(LiveRoomReposity.class).enterh5after(me()).subscribe(afterH5LiveData::postValue, this::toast);
    }

    @SuppressLint("CheckResult")
    public void isPickAward() {
        getRepo(LiveRoomReposity.class).isPickAward(me()).subscribe(pickAwardLiveData::postValue, this::toast);
    }

    /** Collects the pollen waiting in the room of anchor hostUid; a refusal (not of its fan group) says why. */
    @SuppressLint("CheckResult")
    public void collectPollen(String hostUid) {
        // A refusal posts the server's message to collectFailLiveData, so the screen can show the
        // reason apart from ordinary toasts.
        getRepo(LiveRoomReposity.class).collectPollen(me(), hostUid).subscribe(collectPollenLiveData::postValue,
                e -> collectFailLiveData.postValue(e.getMessage()));
    }

    /** The live room's banners (region 3), for the right column. */
    @SuppressLint("CheckResult")
    public void getRoomBanner() {
        getRepo(TabReposity.class).getBanner(me(), 3).subscribe(roomBannerLiveData::postValue, this::toast);
    }

    /** Answers inviter uid's goddess card invitation; type "2" refuses. */
    @SuppressLint("CheckResult")
    public void inviteGoddessCard(String uid, String type) {
        // Nothing is posted on success, so the caller gets no confirmation; only a failure shows.
        getRepo(LiveRoomReposity.class).inviteGoddessCard(me(), uid, type).subscribe(answer -> {
        }, this::toast);
    }

    /** Buys a danmaku (field barrage, broadcast or transfer) in the room of anchor hostUid. */
    @SuppressLint("CheckResult")
    public void buyDanmaku(String hostUid, String field, String text) {
        // field is captured by the lambda and stored with the answer, so each answer says which
        // kind it was for.
        getRepo(LiveRoomReposity.class).buyDanmaku(me(), hostUid, field, text)
                .subscribe(answer -> buyDanmakuLiveData.postValue(new BuyDanmaku(field, answer.data)), this::toast);
    }
}
