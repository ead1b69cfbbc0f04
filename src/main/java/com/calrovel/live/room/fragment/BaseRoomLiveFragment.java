/*
 * Base fragment for a live-room screen, shared by the viewer and host subclasses that extend it.
 * It sends room requests through LiveRoomViewModel in setViewData and handles their results in the
 * LiveData observers registered in observeLiveData. IM room, group and private messages arrive
 * through the listener interfaces it implements, mostly parsed and forwarded by
 * RoomMessageProcess. Both paths update the top and bottom bars, the chat line, the danmu and gift
 * animation views, the embedded H5 game view and many dialogs. Most handlers read the shared state
 * mLiveModel, mEnterModel and roomInfoModel, plus flags such as isPking, isDogGameShow and
 * isNoSpeek; where mEnterModel is null they usually behave as if module_hide were 0. Many methods
 * are left empty as hooks for subclasses, and the top view's per-tick timer drives the periodic
 * member refresh, the PK countdown and the link-mic timer.
 */
package com.calrovel.live.room.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.utils.ImgUtil;
import com.quararen.base.weigdt.BarrageLine;
import com.quararen.c2cmsg.MsgChatListDialog;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.fragment.SVGAEntrancePlayer;
import com.calrovel.live.fragment.SVGAGoddessPlayer;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AnchorTaskModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.OpenCardModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.room.RoomMessageProcess;
import com.calrovel.live.room.chat.ChatFansDialogFragment;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.calrovel.live.room.dialog.AnchorMemberListFragmentDialog;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.BaseWebDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.dialog.GoddessCardDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.dialog.RoomRankDialog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessRewardDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.room.pk.PKCountDownlFragment;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.CustomImageSpan;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.GlideImageGeter;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.RichText;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.AftrtHtmlModel;
import com.galmeto.base.bean.CollectPollenModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.FansPollenMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.H5GameBean;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.bean.SwitchModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PkStartBean;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.DeblockingFragmentDialog;
import com.galmeto.base.dialog.EggyCollectionDialog;
import com.galmeto.base.dialog.EggyHammerTipDialog;
import com.galmeto.base.dialog.GoddessRewardDialog;
import com.galmeto.base.dialog.RaiderAnimationDialog;
import com.galmeto.base.dialog.RedBagDialog;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.dialog.VoiceInviteDialog;
import com.galmeto.base.dialog.VoiceInviteUserDialog;
import com.galmeto.base.dialog.WinningRankDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.BezierImageView;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.RankLevelView;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view model is fixed to LiveRoomViewModel through BaseFragment, so the M parameter plays no
 * part in the code below. The long list of interfaces lets dialogs, child fragments, the danmu
 * view and the IM engine call straight back into this fragment instead of through separate adapter
 * objects.
 */
@NBSInstrumented
public abstract class BaseRoomLiveFragment<M extends BaseViewModel> extends BaseFragment<LiveRoomViewModel> implements TCChatRoomListener, RoomMessageProcess.RoomGroupMsgListener
        , DanmuOnClick, PersonalDataFragmentDailog.PersonalClickMoreNOSpeek, EditMessageFragmentDialog.OnEditContentListern,
        GiftFragmentDialog.OnSendGiftListern, ShareFragmentDialog.ShareSuccessedListern, LiveRoomRightFragment.OnLiveRoomRightListener, View.OnClickListener, BaseWebDialog.OnWebDisMissListener, SVGAGoddessPlayer.OnGoddessFinishedListener, PKControlFragment.OnPkControlListener, AnchorToolsDialog.OnClickToolsListener, TCChatPrivateListener {

    /**
     * Static, so it is shared by every instance; initData and getRoomInfo overwrite it with the
     * current chat room id, and the last room entered by any instance wins.
     */
    public static String roomId;

    /**
     * Container for LiveRoomRightFragment (the banner, red bag and free gift column);
     * hidePKOtherView hides it while a PK is running and shows it again afterwards.
     */
    public FrameLayout contentBannarFrame;


    /**
     * 观众相关
     */

    // 弹幕模块
    public DanmuAnimView danmuAnimView;
    // 礼物模块
    protected GiftAnimView giftAnimView;
    // 底部信息模块
    public ChatLineView mChatLineView;
    /**
     * Gift info chat line; enterRoom gives it the live model and quitLastRoom clears its list when
     * the user switches rooms.
     */
    public GiftInfoChatLineView mgiftInfoChatLineView;

    /**
     * Created lazily by showLinkMicFragment and set back to null by removeLinkMicFragment, so a
     * null value means no link-mic session is on screen.
     */
    public LinkMicFragment linkMicFragment;


    private static final String URLKEY_VIP_1 = "icon_vip_1";
    private static final String URLKEY_VIP_2 = "icon_vip_2";
    private static final String URLKEY_VIP_3 = "icon_vip_3";
    private static final String URLKEY_VIP_4 = "icon_vip_4";
    private static final String URLKEY_VIP_5 = "icon_vip_5";

    /**
     * Placeholder source for the level badge; setHtmlImg replaces its image with the bitmap span
     * built by getTreasureImg.
     */
    private static final String URLKEY_LEVEL = "tem_level";
    /**
     * The host activity, cast in onAttach and cleared in onDetach; every close-room call checks it
     * for null because IM callbacks can arrive after detach.
     */
    protected BaseRoomInterface baseRoomInterface;

    /**
     * Rebuilt on every showMemberList call; the @, private chat and gift actions dismiss it before
     * they open their own dialogs.
     */
    private NewMemberListFragmengDailog memberListFragmengDailog;

    protected EditMessageFragmentDialog editMessageFragmentDialog;

    private PersonalDataFragmentDailog personalDataFragmentDailog;

    /**
     * True while the current user is muted; set through setNowords and passed to the edit dialog
     * so it can block sending.
     */
    protected boolean isNoWords;
    /**
     * Mute state as a string; it is passed to every chat line build and reset to an empty string
     * by quitLastRoom.
     */
    protected String isNoSpeek = "";

    /**
     * Passed to the personal info dialog; nothing in this class sets it to true.
     */
    protected boolean isHostFamily = false;

    /**
     * When the follow request succeeds, the follow observer dismisses this dialog if it is
     * showing.
     */
    public FollowTipDialog followTipDialog;

    /**
     * 弹框类
     */
    protected RedBagDialog redBagDiaglog;

    protected ShareFragmentDialog shareFragmentDiaglog;

    /**
     * Dismissed and set to null by quitLastRoom, but only while isShowEndLive is true.
     */
    protected CommDialog endLiveDialog;

    /**
     * Reset to null in quitLastRoom along with the other per-room state.
     */
    protected String signCoinNum;

    /**
     * Receives the anchor-offline notice from onGroupDelete; it is null-checked there because
     * nothing in this class assigns it.
     */
    public OnViewerFragmentListener mFragmentListener;

    /**
     * Entry data for the current room; it may be null, and most handlers then take the same path
     * as module_hide == 0, showing the full effects.
     */
    public NewEnterModel mEnterModel;

    /**
     * Taken from getFragmentManager in initData and used for several dialogs; this is a different
     * manager from getSupportFM and getChildFragmentManager, which other dialogs use.
     */
    private FragmentManager fragmentManager;

    protected GiftFragmentDialog giftFragmentDialog;

    /**
     * Makes sure the "followed host" chat line and IM follow message go out only once per room;
     * quitLastRoom resets it.
     */
    private boolean isFirstFollow = false;

    /**
     * Tells quitLastRoom whether endLiveDialog is showing and must be cancelled.
     */
    protected boolean isShowEndLive = false;

    private LiveRoomRightFragment liveRoomRightFragment;

    private ChatFansDialogFragment chatFansDialogFragment;

    private PayFansChatWebDialog payFansChatWebDialog;

    protected AnchorToolsDialog anchorToolsDialog;

    /**
     * PK相关
     * */
    public int mPkId;
    /**
     * Parsed from the PK start group message; its fields feed pkCountTime, minContribution and the
     * home/other level and score fields.
     */
    public PkStartBean pkStartBean;
    public PKControlFragment pkControlFragment;
    public PKCountDownlFragment pkCountDownlFragment;

    //头部组件
    protected LiveRoomTopView mTopView;
    //底部组件
    protected LiveRoomBottomView mBottomView;

    /**
     * The room being watched or hosted; nearly every handler dereferences it, and initData fails
     * if it has not been set before the fragment initialises.
     */
    protected LiveModel mLiveModel;

    //webDialog
    private WebFullFragmentDialog baseWebFullFragmentDialog;
    private WebBottomFragmentDialog baseWebBottomFragmentDialog;

    private AnchorMemberListFragmentDialog anchorMemberListFragmentDialog;
    private PickGoddessDialog pickGoddessDialog;
    private RaiderAwardDialogFragment raiderAwardDialogFragment;
    private PKTopRaceDialog pkTopRaceDialog;
    private RaiderStartDialogFragment raiderStartDialogFragment;
    /**
     * Goddess kiss prices from room info; goddessRewardMessage overwrites its four prices and
     * pushes them to the open gift dialog.
     */
    private RoomInfoModel.KissBean kissBean;
    private GoddessRewardDialog goddessRewardDialog;
    private EggyHammerTipDialog eggyHammerTipDialog;
    private EggyCollectionDialog eggyCollectionDialog;
    private PickGoddessRewardDialog pickGoddessRewardDialog;
    private RedEnvelopeDialog redEnvelopeDialog;
    private TouristBindingDialog touristBindingDialog;
    private SVGAGoddessPlayer svgaGoddessPlayer;
    private PKTopRaceTipsDialog pkTopRaceTipsDialog;
    private GoddessCardDialog goddessCardDialog;
    /**
     * Rank dialog opened with type 2 and cached for reuse; roomRankDialog2 uses type 3 and is
     * rebuilt on every click.
     */
    private RoomRankDialog roomRankDialog1;
    private RoomRankDialog roomRankDialog2;
    private MsgChatListDialog dialog;
    private SVGAEntrancePlayer svgaEntrancePlayer;
    /**
     * Card purchase state from room info and the after-H5 refresh; 0 makes clickBaiSheng open the
     * purchase page instead of the reward page, and it is passed to the gift dialog through
     * setStatus.
     */
    private int is_buyCards;

    /**
     * Drives lottiePollen's progress by hand; playHalfPollenLottie replaces it and onDestroyView
     * cancels it and removes its update listeners.
     */
    public ValueAnimator pollenAnimator;
    public RelativeLayout llPollenNum;
    public LottieAnimationView lottieJoinFansView;
    public LottieAnimationView lottiePollen;

    public BarrageLine blFloat;

    protected RoomMessageProcess roomMessageProcess;

    /**
     * Filled in initView with the level and five VIP keys and handed to GlideImageGeter, which
     * receives the placeholder keys so it can tell placeholders apart from real image sources.
     */
    private List<String> tempImgKeys = new ArrayList<>();

    /**
     * Set by follow() so that the next follow result calls setReceive on the red bag exactly once,
     * then is cleared.
     */
    private boolean isRedBagFollow=false;

    /**
     * Bottom bar red-point flag; the after-H5 result sets it from redpointStatus, and
     * showViewerRedPoint sets it to the opposite of its argument.
     */
    public boolean isShowRed = false;
    /**
     * Seconds left in the PK grab phase; set from the PK start message and reduced by one per
     * timer tick while the PK control fragment is added, stopping at 0.
     */
    private int pkCountTime = 0;
    /**
     * True from showPKControlFragment until removePKControlFragment; while true the gift panel
     * opens on its list with a PK gift type.
     */
    public boolean isPking = false;
    /**
     * PK values copied from the start message and turned into home/other from this room's point of
     * view; showPKControlFragment passes them on.
     */
    private String minContribution;
    private int homeLevel;
    private int homeScore;
    private int otherLevel;
    private int otherScore;
    private String otherAuId;
    /**
     * Set by showBackPackView; showGiftView reads and clears it, so after a backpack open the next
     * gift open shows the gift list.
     */
    private boolean isClickBackPack = false;

    // 是否在连线中
    public boolean isLinkingMic = false;
    // 是否在混流中
    public boolean isMixed = false;

    /**
     * Fans group name from room info.
     */
    public String fans_Name="";
    /**
     * Counts userJoined callbacks for the current fragment; it is never decreased and is reported
     * as a string by getWatchCount.
     */
    protected long watchCount=0;

    /**
     * Updated on every top view tick with the tick value; getLiveTime returns it as a string.
     */
    public long liveTime;
    /**
     * True while the single-dog H5 game is open (from showDogHtmlGame until onHtmlGameDismiss);
     * while true it suppresses the pick reward, received-gift animations, raider dialogs, PK race
     * tips and winning rank dialogs.
     */
    private boolean isDogGameShow=false;

    /**
     * Public fans level; nothing in this class reads it or writes it.
     */
    public int fans_level;
    public HtmlGameView htmlGameView;

    /**
     * Last successful room info result; the gift and backpack panels only open once it is
     * non-null.
     */
    public RoomInfoModel roomInfoModel;

    /**
     * Needs mLiveModel to be set already: the RoomMessageProcess it builds is bound to the chat
     * room id and reports parsed group messages back to this fragment.
     */
    @Override
    protected void initData(Bundle bundle) {
        fragmentManager = getFragmentManager();
        roomMessageProcess = new RoomMessageProcess(getContext(), this, mLiveModel.getChatRoomId());
        roomId = mLiveModel.getChatRoomId();
    }

    /**
     * Prepares the pollen Lottie from assets, registers the placeholder image keys used by
     * setMessage, and connects the danmu, gift and H5 game views to this fragment.
     */
    @Override
    protected void initView(View view) {
        lottiePollen.setAnimation("json/pollen.json");
        lottiePollen.setImageAssetsFolder("images/pollen");
        tempImgKeys.add(URLKEY_LEVEL);
        tempImgKeys.add(URLKEY_VIP_1);
        tempImgKeys.add(URLKEY_VIP_2);
        tempImgKeys.add(URLKEY_VIP_3);
        tempImgKeys.add(URLKEY_VIP_4);
        tempImgKeys.add(URLKEY_VIP_5);

        // 弹幕初始化
        danmuAnimView.initDanmu(this);

        // 礼物的初始化
        giftAnimView.initGiftAnim(this,get500CoinEndView());

        // Registering both views as lifecycle observers lets them follow this fragment's lifecycle
        // without explicit calls from onPause or onDestroyView.
        getLifecycle().addObserver(giftAnimView);
        getLifecycle().addObserver(htmlGameView);

        // Bridges calls from the H5 game page: web pages open as full-screen web dialogs, and
        // gifts, the backpack and eggy collection go through the same paths as the bottom bar.
        htmlGameView.setOnHtmlGameListener(new HtmlGameView.OnHtmlGameListener() {
            @Override
            public void pollenExchange() {
                showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getPollenExchange(),"");
            }

            @Override
            public void openWebView(String url) {
                showLiveCentenRoomWebDialog(url,"");
            }

            @Override
            public void redirect(String uid) {
                // The value received here is passed as the url argument, exactly as the other two
                // web callbacks pass theirs.
                showLiveCentenRoomWebDialog(uid,"");
            }

            @Override
            public void gameSendGift(GiftModel giftInfo) {
                // The gift is sent to the host only when the addiction check callback returns
                // exactly true; supportCamp is parsed with Integer.parseInt, so a non-numeric
                // value throws before anything is sent.
                PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if(aBoolean!=null&&aBoolean){
                            sendGift(mLiveModel.getHost().getUid(), true,
                                    giftInfo, giftInfo.getSupportNum(),
                                    Integer.parseInt(giftInfo.getSupportCamp()));
                        }
                        return null;
                    }
                });
            }

            @Override
            public void openBackPack() {
                // Posted to the UI thread before touching the gift fragment, so the backpack opens
                // correctly whichever thread delivers the game callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
                    }
                });
            }

            @Override
            public void eggyCollection() {
                // A single cached dialog is reused, and the isAdded check stops a second tap from
                // showing it twice.
                if (eggyCollectionDialog == null) {
                    eggyCollectionDialog = new EggyCollectionDialog();
                }
                if (!eggyCollectionDialog.isAdded()) {
                    eggyCollectionDialog.show(getSupportFM());
                }
            }

            @Override
            public void htmlGameDismiss(int gameType) {
                // Goes through the overridable hook, which clears isDogGameShow in this class.
                onHtmlGameDismiss(gameType);
            }
        });

    }

    /**
     * Every observer is bound to this fragment, so results arriving after the view is gone are not
     * delivered; most handlers act only when code is 200.
     */
    @Override
    protected void observeLiveData() {
        viewModel.getRoomMemberLiveData().observe(this, onlineModel -> {
            if (onlineModel != null) {
                // A non-null invitestatus is treated as the invite flag; the two counts and the
                // invite count are passed through as received.
                mTopView.notifyMemberList(onlineModel.data, onlineModel.count,onlineModel.realCount,
                        onlineModel.invitecount,onlineModel.invitestatus!=null);
            }
        });

        viewModel.getFollowLiveData().observe(this, result -> {
            // A successful "follow" hides the follow button; any other type counts as unfollow and
            // shows it again.
            if (result != null && result.code == 200) {
                if (result.type.equals("follow")) {
                    mTopView.setBtnFollowGone();

                    // Only the first follow in a room adds the local chat line and broadcasts the
                    // IM follow message, so a follow, unfollow and follow again does not announce
                    // twice.
                    if (!isFirstFollow) {
                        isFirstFollow = true;
                        mChatLineView.buildMsgModle(266, getString(R.string.tips_follow_host), isNoSpeek);
                        ImEngine.getInstance().sendFollowMessage(mLiveModel.getChatRoomId(), mLiveModel.getHost().getUid(), null);

                    }
                    if (followTipDialog != null && followTipDialog.isAdded())
                        followTipDialog.dismissAllowingStateLoss();
                } else {
                    mTopView.setBtnFollowVisible();
                }
                // A follow started from the red bag (see follow()) now allows the red bag to be
                // claimed, whichever way the follow went.
                if (isRedBagFollow){
                    liveRoomRightFragment.setReceive();
                    isRedBagFollow=false;
                }
            }
        });

        viewModel.getPriceLiveData().observe(this, result -> {
            if (result != null && result.code == 200) {
                // Item prices are kept in App statics so other screens can read them without a
                // request.
                App.barrageCoin = ((UsepropConfigModel) result.data).barrage;
                App.broadcastCoin = ((UsepropConfigModel) result.data).broadcast;
                App.transferCoin = ((UsepropConfigModel) result.data).transfer;
            }
        });

        viewModel.getBuyGiftLiveData().observe(this, afterBuyGiftBean -> {
        });

        viewModel.getSendGiftErrorLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {
                // Code 499 closes the gift panel and shows a toast; 502 only calls
                // dissmissLayoutTimeCount2 on the panel; any other code is ignored.
                if (code != null && code == 499) {
                    giftFragmentDialog.dismiss();
                    ToastUtils.showToast(getContext(), "道具数量不足");
                } else if (code != null && code == 502){
                    giftFragmentDialog.dissmissLayoutTimeCount2();
                }
            }
        });

        viewModel.getFreeGrabLiveData().observe(this, getFreeGrabModel -> {
            // The free gift entry is set up only when the server says it can be given; other
            // results leave the right column unchanged.
            if (getFreeGrabModel != null && getFreeGrabModel.code == 200
                    && ((GetFreeGrabModel) getFreeGrabModel.data).isIscangive()) {
                initFreeGiftFragment((GetFreeGrabModel) getFreeGrabModel.data);
            }
        });

        viewModel.getRoomBannerLiveData().observe(this, roomBannerModel -> {
            if (roomBannerModel != null) {
                // The banners are tied to the host uid, and the right column is made visible only
                // once banner data has arrived.
                liveRoomRightFragment.initBannerData(roomBannerModel.data,
                        mLiveModel.getHost().getUid());
                liveRoomRightFragment.setVisible(true);
            }
        });

        viewModel.getRucksackLiveData().observe(this, giftPackModelBaseDataResult -> {
            if (giftPackModelBaseDataResult != null) {
                // The backpack list in App is replaced as a whole, so items the server no longer
                // returns disappear.
                App.packbacklists.clear();
                App.packbacklists.addAll(((GiftPackModel) giftPackModelBaseDataResult.data).getProp());
            }
        });

        viewModel.getAfterH5LiveData().observe(this, result -> {
            if (result != null&&result.code==200) {
                AftrtHtmlModel data = (AftrtHtmlModel) result.data;

                // Refreshes the cached user labels and VIP level after a web page closes, since
                // the page may have changed them.
                UserInfoManager.INSTANCE.getUserInfo().setIsnewviplabel(data.getIsnewviplabel());
                UserInfoManager.INSTANCE.getUserInfo().setVip_level(data.getVip_level());
                UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(data.getIsgoddesslabel());

                // A redpointStatus of 1 turns the bottom red point on; any other value turns it
                // off.
                if (data.getRedpointStatus() == 1) {
                    isShowRed = true;
                } else {
                    isShowRed = false;
                }

                mBottomView.setIsShowRedPoint(isShowRed);
                is_buyCards = data.getIs_buyCards();

                // cards_point 1 shows the animated card icon in the top bar; any other value hides
                // it.
                if (data.getCards_point()==1){
                    mTopView.setWebpBaiSheng(true);
                }else{
                    mTopView.setWebpBaiSheng(false);
                }
            }
        });

        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                // Shows whatever text the view model posts, with no filtering.
                ToastUtils.showToast(getContext(), msg);
            }
        });

        viewModel.getRedEnvelopeInfoLiveData().observe(this, new Observer<CommonParseModel<RedEnvelopeInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RedEnvelopeInfoModel> result) {
                if (result != null) {
                    // Red envelope data reaches the right column only on code 200 and once the
                    // column exists.
                    if (result.code == 200 && liveRoomRightFragment != null) {
                        liveRoomRightFragment.initRedEnvelopeData(result.data);
                    }
                }
            }
        });


        viewModel.getRoomInfoLiveData().observe(this, new Observer<CommonParseModel<RoomInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RoomInfoModel> result) {
                // On success the room info is cached and drives the top bar, pick reward, hammer
                // tip and pollen widget, then the afterGetRoomInfo hook for subclasses.
                if (result != null && result.code == 200) {
                    roomInfoModel = result.data;
                    kissBean = roomInfoModel.getKiss();
                    fans_Name = roomInfoModel.getFans_name();
                    is_buyCards=roomInfoModel.getIs_buyCards();
                    if (roomInfoModel!=null){
                        mTopView.setRoomInfoData(roomInfoModel);
                        mTopView.setSingleDogVisible(roomInfoModel.getDogGame() == 1);
                        // getTopPkInfo is dereferenced without a null check, so the room info
                        // response has to carry it.
                        mTopView.initPkRaceData(result.data.getTopPkInfo().getMsg(), result.data.getTopPkInfo().getTime());
                    }

                    // The pick reward dialog opens only when the room has the pick feature and the
                    // server asks for a reminder.
                    if (roomInfoModel.getIs_pick() == 1) {
                        if (roomInfoModel.getPickRemind() == 1) {
                            showPickGoddessReward(roomInfoModel.getPickRemindDdata());
                        }
                    }
                    if (roomInfoModel.getIs_sendHammer() == 1) {
                        showEggyHammerTip();
                    }

                    // A pollen count of "0" hides the widget; any other value loops the first half
                    // of the animation (progress 0 to 0.5, repeat -1 means forever) until the user
                    // collects.
                    if (roomInfoModel.getPollen_num().equals("0")){
                        llPollenNum.setVisibility(View.GONE);
                    }else{
                        playHalfPollenLottie(0,0.5f,-1,false);
                    }


                    afterGetRoomInfo(result.data);
                }

                // If this request failed, the red bag part below still runs with the previous
                // roomInfoModel, and is skipped only when no room info has ever arrived.
                if (roomInfoModel == null) {
                    return;
                }

                // Only the first queued red package is shown: type 1 needs a follow, and any other
                // type is the watch-time kind with a countdown; an empty queue hides the red bag.
                if (roomInfoModel.getRed_package_queue().size() > 0) {
                    if (roomInfoModel.getRed_package_queue().get(0).getType() == 1) {
                        // The host viewing their own room is treated as already following, so the
                        // follow step is skipped; a viewer's state comes from mEnterModel, which
                        // must be non-null here.
                        if (TextUtils.equals(mLiveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserId()+"")) {
                            liveRoomRightFragment.setRedBagFollow(
                                    roomInfoModel.getRed_package_queue().get(0).getFlag(),true);
                        } else {
                            liveRoomRightFragment.setRedBagFollow(
                                    roomInfoModel.getRed_package_queue().get(0).getFlag(), mEnterModel.isFollowed());
                        }

                    } else {
                        liveRoomRightFragment.setRedBagWatch(
                                roomInfoModel.getRed_package_queue().get(0).getCan_get_second(), roomInfoModel.getRed_package_queue().get(0).getFlag());
                    }
                } else {
                    liveRoomRightFragment.goneRedBag();
                }
            }
        });

        viewModel.getPickAwardLiveData().observe(this, new Observer<CommonParseModel<PickGoddessRewardModel>>() {
            @Override
            public void onChanged(CommonParseModel<PickGoddessRewardModel> pickGoddessRewardModel) {
                // The pick reward dialog opens only when is_pick is 1 and the single-dog game is
                // not covering the screen.
                if (pickGoddessRewardModel != null && pickGoddessRewardModel.code == 200) {
                    if (pickGoddessRewardModel.data.getIs_pick() == 1&&!isDogGameShow) {
                        showPickGoddessReward(pickGoddessRewardModel.data);
                    }
                }
            }
        });
        viewModel.getGetGiftList().observe(this, new Observer<GiftListModel>() {
            @Override
            public void onChanged(GiftListModel model) {

                // Each App gift category list is cleared and refilled from this response, so a
                // success fully replaces the old lists, while a failed response leaves them as
                // they were.
                if (model != null && HttpFunction.isSuc(model.getCode())) {
                    App.multiLick.clear();
                    App.nobGift.clear();
                    App.lucklist.clear();
                    App.pklist.clear();
                    App.luxuriouslist.clear();
                    App.fansList.clear();
                    App.specialmultiLick.clear();

                    App.speciallist.clear();
                    App.memberlist.clear();

                    App.multiLick.addAll(model.getData().getMultiLick());
                    App.specialmultiLick.addAll(model.getData().getSpecialmultiLick());
                    App.nobGift.addAll(model.getData().getLuckyGrabsPrivileges());
                    App.lucklist.addAll(model.getData().getLucklist());
                    App.pklist.addAll(model.getData().getPklist());
                    App.luxuriouslist.addAll(model.getData().getLuxuriouslist());
                    App.fansList.addAll(model.getData().getFansList());
                    App.speciallist.addAll(model.getData().getSpeciallist());
                    App.memberlist.addAll(model.getData().getMemberlist());

                }

            }

        });

        viewModel.getFansCheckLiveData().observe(this, new Observer<CommonParseModel<FansCheckModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansCheckModel> model) {
                // A successful check-in hides the top bar check-in prompt; failures leave it
                // visible.
                if (model != null && model.code == 200) {
                    mTopView.showTvFansCheck(false);
                }
            }
        });

        viewModel.getCollectPollenLiveData().observe(this, new Observer<CommonParseModel<CollectPollenModel>>() {
            @Override
            public void onChanged(CommonParseModel<CollectPollenModel> result) {
                if (result != null && result.code == 200) {
                    // A first-time collection also shows the pollen tips.
                    if (result.data.getIs_first()==1){
                        mTopView.showPollenTips();
                    }
                    // Plays the second half once (0.5 to 1.0, repeat 0) with isReceived true, so
                    // when it ends the fly-to-button animation runs and the widget hides.
                    playHalfPollenLottie(0.5f,1.0f,0,true);
                    String s="领取了"+result.data.getPollen_num()+"点花粉";
                    // The message is added to the local chat line first, then broadcast to the
                    // room over IM; send results are only logged.
                    mChatLineView.buildMsgPollen(279, UserInfoManager.INSTANCE.getUserName(),s, isNoSpeek);
                    ImEngine.getInstance().sendPollenMessage(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserName(),s,  new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            LogUtil.tag("sendPollenMessage").d("onSuccess");
                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.tag("sendPollenMessage").d("code: " + i + "msg= " + s);
                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    });
                }
            }
        });
        viewModel.getCollectFailLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                // The failure text from the view model becomes a tip dialog whose positive button
                // opens the fans list web page; the negative button and dismiss do nothing.
                BaseDialogFragment dialog = CommonTipDialog.Companion.newInstance("", content, true, "立即加入");
                dialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                        showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getFansList());
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }
                });
                dialog.show(getSupportFM());
            }
        });

        viewModel.getEndLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> objectCommonParseModel) {
                // Any result from the end-link-mic request removes the link-mic fragment, whether
                // or not the request succeeded.
                removeLinkMicFragment();
            }
        });

        viewModel.getDogGameSwitchLiveData().observe(this, new Observer<CommonParseModel<SwitchModel>>() {
            @Override
            public void onChanged(CommonParseModel<SwitchModel> switchVideoBeanCommonParseModel) {
            }
        });

        viewModel.getFormatLivelLiveData().observe(this, new Observer<CommonParseModel<LiveModel>>() {
            @Override
            public void onChanged(CommonParseModel<LiveModel> model) {
                // The other room's red bag is entered only when it is a different room and not the
                // current user's own room; avRoomId goes through Integer.parseInt, so it must be
                // numeric.
                if ((!TextUtils.equals(model.data.getAvRoomId(), mLiveModel.getAvRoomId())&&Integer.parseInt(model.data.getAvRoomId()) != UserInfoManager.INSTANCE.getUserId())) {
                    viewModel.enterroomRedBag(model.data,model.data.getAvRoomId()," ");
                }
            }
        });

    }

    /**
     * Asks for the first page of members with the same fixed arguments used by the chat line
     * listener; it is called every 10 timer ticks, on each join and on each VIP entrance.
     */
    public void getOnLineList(){
        if (viewModel != null && mLiveModel != null) {
            viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
        }
    }

    /**
     * Adds the right column fragment before firing the requests whose observers write into it,
     * then registers the listeners and the private chat listener that onDestroyView clears.
     */
    @Override
    protected void setViewData(Bundle bundle) {
        setLiveRoomRightFragment();
        getRoomInfo();
        viewModel.getAllprice();
        viewModel.getRedPacketInfo();
        viewModel.getGiftList();
        getFreeGift();
        // 获取背包
        viewModel.rucksack();
        setListener();

        ImEngine.getInstance().setChatPrivateListener(this);

        // Called by the view model after a purchase: when the chip's c1 is null, the result goes
        // back to the gift panel; otherwise a gift animation model is built and handled like a
        // normal send.
        viewModel.setBuyGiftListener(new LiveRoomViewModel.BuyGiftListener() {
            @Override
            public void buyGift(@NotNull GiftModel giftModel, @NotNull GiftAnimationModel.DataBean mData) {
                if (mData.getChip().getC1() == null) {

                    if (giftFragmentDialog != null){
                        if (mData != null){
                            giftFragmentDialog.getBuygrabForResult(mData, giftModel);
                        }
                    }
                } else {
                    // The recipient comes from the gift panel when one exists and falls back to
                    // the host; supportNum is passed both as a string and parsed as an int, so it
                    // must be numeric.
                    GiftAnimationModel model = new GiftAnimationModel().makeGiftAnimationModel(mData,
                            giftModel,
                            giftFragmentDialog == null ? mLiveModel.getHost().getUsername() : giftFragmentDialog.getToName(),
                            giftFragmentDialog == null ? mLiveModel.getHost().getUid() : giftFragmentDialog.getToUid(),
                            UserInfoManager.INSTANCE.getUserInfo(),
                            giftModel.getSupportNum(),
                            Integer.parseInt(giftModel.getSupportNum()),
                            0);
                    // isUse true also updates the host's diamond count in the top bar.
                    afterSendGift(true, model);
                }
            }
        });
    }

    /**
     * The column is added once under its tag and only shown on later calls; the listener is reset
     * every time, so it always points at this fragment.
     */
    private void setLiveRoomRightFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (liveRoomRightFragment == null) {
            liveRoomRightFragment = new LiveRoomRightFragment();
            ft.add(R.id.contentBannarFrame, liveRoomRightFragment, "ViewpageFragment").show(liveRoomRightFragment);
        } else {
            ft.show(liveRoomRightFragment);
        }
        liveRoomRightFragment.setOnLiveRoomRightListener(this);
        ft.commit();
    }

    /**
     * Reloads roomId from mLiveModel so the request, the static roomId and the message filter all
     * follow a room switch, then hides any open H5 game.
     */
    public void getRoomInfo() {
        roomId=mLiveModel.getChatRoomId();
        viewModel.getRoomInfo(roomId);
        if (roomMessageProcess != null)
            roomMessageProcess.setChatRoomId(roomId);
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.setVisibility(View.GONE);
        }
    }

    public String getLiveTime() {
        return String.valueOf(liveTime);
    }

    public String getWatchCount() {
        return String.valueOf(watchCount);
    }

    /**
     * Answers from the member heads the top view currently shows, not from the server.
     */
    public boolean isUserInRoom(String uid) {
        return mTopView.isUserInRoom(uid);
    }

    /**
     * Hook for subclasses to call when entering a room; here it only gives the gift info line the
     * current live model.
     */
    protected void enterRoom() {
        mgiftInfoChatLineView.setLiveModel(mLiveModel);
    }


    /**
     * Raw group messages are parsed by RoomMessageProcess, which calls back into the
     * RoomGroupMsgListener methods of this fragment.
     */
    @Override
    public void onReceiveRoomGroupMsg(int messageType, String msgBody, V2TIMUserFullInfo v2TIMUserFullInfo,String originBody) {
        LogUtil.tag("IMLOG:  ").d("onReceiveRoomGroupMsg==>"+msgBody);
        roomMessageProcess.receiveRoomGroupMsg(messageType,msgBody,v2TIMUserFullInfo,originBody);
    }

    @Override
    public void onReceiveRoomSystemMsg(String msgBody, String roomId) {
        LogUtil.tag("IMLOG:  ").d("onReceiveRoomSystemMsg==>"+msgBody);
        // Only system messages from the configured big group are processed; others are logged and
        // dropped.
        if (roomId.equals(EnvironmentConfig.IMSDK_BIGGROUDID)){
            roomMessageProcess.receiveGroupSystemMsg(msgBody,roomId);
        }
    }

    // 拼接聊天消息的 html，并替换其中的等级、贵族图片
    private void setMessage(RichText richText, String nickname, String level, String charm_level, String is_speak,
                            String special_id, int grade, int userWeek, int user_action, boolean isSpecialFans,
                            int is_goddess_level, int fansLevel, String fansName, int is_smallbox_open, int isPkWin,
                            int riskcontrol, String obligate) {
        // Builds an HTML line with badge images, a coloured nickname and coloured text, turns it
        // into spans and sets it on the RichText; the badge placeholders are swapped for real
        // drawables afterwards.
        StringBuilder sb = new StringBuilder();
        // The nickname and message text are HTML-escaped because they are inserted into markup
        // that Html.fromHtml parses; a name containing "<font>" therefore shows as text.
        if (nickname != null) {
            nickname = TextUtils.htmlEncode(nickname);
        }
        if (is_speak != null) {
            is_speak = TextUtils.htmlEncode(is_speak);
        }

        // Every badge below needs a non-zero user_action, so a line with action 0 shows only the
        // name and the text.
        if (user_action != 0&&isSpecialFans) {
            sb.append("<img src='file:///android_asset/level/grade_img_upstart_n.png'>  ");
        }

        if (user_action != 0&&is_smallbox_open==1) {
            sb.append("<img src='file:///android_asset/level/label_img_new_n.png'>  ");
        }


        // Top-rank badges exist only for grades 1 to 4; any other non-zero grade adds nothing.
        if (user_action != 0&&grade != 0) {
            if (grade == 1) {
                sb.append("<img src='file:///android_asset/level/grade_img_top1.png'>  ");
            } else if (grade == 2) {
                sb.append("<img src='file:///android_asset/level/grade_img_top2.png'>  ");
            } else if (grade == 3) {
                sb.append("<img src='file:///android_asset/level/grade_img_top3.png'>  ");
            } else if (grade == 4) {
                sb.append("<img src='file:///android_asset/level/grade_img_top4.png'>  ");
            }
        }


        if (user_action != 0&&is_goddess_level == 1) {
            sb.append("<img src='file:///android_asset/level/goddess_icon.png'>  ");
        }
        // special_id values "1" to "5" map to the VIP placeholders and any other value adds none;
        // the level placeholder is appended whenever special_id is non-null, even with no VIP
        // badge.
        if (user_action != 0) {
            if (special_id != null) {
                sb.append(special_id.equals("1") ? "<img src='file:///" + URLKEY_VIP_1 + ".png'>   " :
                        special_id.equals("2") ? "<img src='file:///" + URLKEY_VIP_2 + ".png'>   " :
                                special_id.equals("3") ? "<img src='file:///" + URLKEY_VIP_3 + ".png'>   " :
                                        special_id.equals("4") ? "<img src='file:///" + URLKEY_VIP_4 + ".png'>   " :
                                                special_id.equals("5") ? "<img src='file:///" + URLKEY_VIP_5 + ".png'>   " : "");
                sb.append("<img src='file:///" + URLKEY_LEVEL + ".png'>");
            }

            if (userWeek==1) {
                sb.append("<img src='file:///android_asset/level/77777.png'>  ");
            }

            // obligate is used as a remote image source; it is escaped so it cannot close the
            // attribute early.
            if (!TextUtils.isEmpty(obligate)) {
                sb.append("<img src='" + TextUtils.htmlEncode(obligate) + "'>  ");
            }

        }

        // PK winner badges exist for places 1 to 3 only.
        if (user_action != 0 && isPkWin != 0) {
            if (isPkWin == 1) {
                sb.append("<img src='file:///android_asset/level/pk_top1_img_n.png'>  ");
            } else if (isPkWin == 2) {
                sb.append("<img src='file:///android_asset/level/pk_top2_img_n.png'>  ");
            } else if (isPkWin == 3) {
                sb.append("<img src='file:///android_asset/level/pk_top3_img_n.png'>  ");
            }
        }
        if (user_action != 0 && riskcontrol != 0 && riskcontrol == 1) {
            sb.append("<img src='file:///android_asset/level/pk_user_img_n.png'>  ");
        }


        // Action 278 gets a white fixed prefix before the name.
        if (user_action == 278) {
            sb.append("<font color='" + "#FFFFFF" + "'>");
            sb.append("欢迎");
            sb.append("</font>");
        }
        // Name colour depends on the action: 1, 262 and 261 each have their own, and 261 turns
        // pink when the text contains the fixed fans-group phrase; other actions use the default
        // colour and skip a null name.
        if (user_action == 1) {
            sb.append("<font color='" + "#FFE500" + "'>");
            sb.append(nickname);
            sb.append("</font> ");
        } else if (user_action == 262) {
            sb.append("<font color='" + "#FFCFB6" + "'>");
            sb.append(nickname);
            sb.append("</font> ");
        } else if (user_action == 261) {
            // is_speak is dereferenced here, so a 261 line needs non-null text.
            if (is_speak.contains("真爱粉")) {
                sb.append("<font color='" + "#FF5B91" + "'>");
                sb.append(nickname);
                sb.append("</font> ");
            } else {
                sb.append("<font color='" + "#FFEB8E" + "'>");
                sb.append(nickname);
                sb.append("</font> ");
            }
        } else {
            if (nickname != null) {
                sb.append("<font color='" + "#FFEB8E" + "'>");
                sb.append(nickname);
                sb.append("</font> ");
            }
        }
        // The text colour uses the same action rules as the name, with light grey for every other
        // action.
        if (user_action == 262) {
            sb.append("<font color='" + "#FFCFB6" + "'>");
            sb.append(is_speak);
            sb.append("</font>");
        } else if (user_action == 261) {
            if (is_speak.contains("真爱粉")) {
                sb.append("<font color='" + "#FF5B91" + "'>");
                sb.append(is_speak);
                sb.append("</font>");
            } else {
                sb.append("<font color='" + "#ffffff" + "'>");
                sb.append(is_speak);
                sb.append("</font>");
            }
        } else {
            sb.append("<font color='" + "#eaeaea" + "'>");
            sb.append(is_speak);
            sb.append("</font>");
        }

        String html = sb.toString();

        // The level badge bitmap is built before parsing so setHtmlImg can put it where the level
        // placeholder was.
        CustomImageSpan imageSpan = getTreasureImg(level, charm_level, fansLevel, fansName);
        // GlideImageGeter loads the img sources into the RichText; it receives the placeholder
        // keys so it can treat them apart from real images.
        Spanned spanned = Html.fromHtml(html, new GlideImageGeter(mContext, richText, tempImgKeys), null);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);

        setHtmlImg(stringBuilder, imageSpan);

        richText.setText(stringBuilder);

    }

    /**
     * 替换html里面的图片
     */
    private void setHtmlImg(SpannableStringBuilder spannableStringBuilder, CustomImageSpan imageSpan) {

        // Replaces each ImageSpan from the parsed HTML in place: level placeholder becomes the
        // prepared bitmap span, VIP placeholders become small local drawables, and any other image
        // is re-wrapped so it is centred on the text.
        ImageSpan[] imageSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ImageSpan.class);
        for (int i = 0; i < imageSpans.length; i++) {
            ImageSpan imageSpan1 = imageSpans[i];
            Drawable drawable = imageSpan1.getDrawable();
            CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            int start = spannableStringBuilder.getSpanStart(imageSpan1);
            int end = spannableStringBuilder.getSpanEnd(imageSpan1);
            // Clickable spans over an image's range are removed so tapping a badge does nothing.
            ClickableSpan[] clickableSpans = spannableStringBuilder.getSpans(start, end, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length != 0) {
                for (ClickableSpan span : clickableSpans) {
                    spannableStringBuilder.removeSpan(span);
                }
            }
            // The level key is checked first; the checks use contains, so one source matches at
            // most one branch as long as the keys stay distinct.
            if (imageSpan1.getSource().contains(URLKEY_LEVEL)) {
                spannableStringBuilder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan1.getSource().contains(URLKEY_VIP_1)) {
                CustomImageSpan simpleImageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_1, CustomImageSpan.ALIGN_FONTCENTER);
                spannableStringBuilder.setSpan(simpleImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan1.getSource().contains(URLKEY_VIP_2)) {
                CustomImageSpan simpleImageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_2, CustomImageSpan.ALIGN_FONTCENTER);
                spannableStringBuilder.setSpan(simpleImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan1.getSource().contains(URLKEY_VIP_3)) {
                CustomImageSpan simpleImageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_3, CustomImageSpan.ALIGN_FONTCENTER);
                spannableStringBuilder.setSpan(simpleImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan1.getSource().contains(URLKEY_VIP_4)) {
                CustomImageSpan simpleImageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_4, CustomImageSpan.ALIGN_FONTCENTER);
                spannableStringBuilder.setSpan(simpleImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan1.getSource().contains(URLKEY_VIP_5)) {
                CustomImageSpan simpleImageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_5, CustomImageSpan.ALIGN_FONTCENTER);
                spannableStringBuilder.setSpan(simpleImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(centerAlignImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The original span is removed after the replacement is set, so each range ends up
            // with exactly one image span.
            spannableStringBuilder.removeSpan(imageSpan1);
        }
    }

    /**
     * Inflates the charm layout off-screen, fills in the level and fans badge, and turns it into a
     * bitmap span for the level placeholder.
     */
    private CustomImageSpan getTreasureImg(String level, String stars, int position, String fans_Name) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_charm_view, null, false);
        RankLevelView rankView = (RankLevelView) view.findViewById(R.id.rankView);
        TextView fansLevel = (TextView) view.findViewById(R.id.tvFansLevel);

        // Shows whichever is higher, the wealth level or the charm level (stars); a tie shows the
        // charm level. Example: level "12", stars "8" gives setLevel("12"). Both are parsed as
        // ints, so non-numeric values throw, and an empty value shows neither.
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(stars)) {
            if (Integer.parseInt(level) > Integer.parseInt(stars)) {
                rankView.setLevel(level);
            } else {
                rankView.setCharmLevel(stars);
            }
        }

        // position is the fans level; 0 hides the fans badge, and any other value picks a
        // background from DrawableUtility and shows the fans group name.
        if (position != 0) {
            fansLevel.setVisibility(View.VISIBLE);
            fansLevel.setBackgroundResource(DrawableUtility.getFansLevel(position));
            fansLevel.setText(fans_Name);
        } else {
            fansLevel.setVisibility(View.GONE);
        }

        Bitmap bitmap = convertViewToBitmap(view);
        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.ALIGN_FONTCENTER);
    }

    private Bitmap convertViewToBitmap(View view) {

        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, and with AT_MOST the
        // unattached view is measured at its natural wrap size.
        int specWidthSize = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int specHeightSize = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        view.measure(specWidthSize, specHeightSize);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The view is never attached, so the bitmap comes from its drawing cache once it has been
        // measured and laid out.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void MembersOffline(UserInfoModel model, int type, String msg, String imId) {
        // The IM id is stripped of its prefix and compared with the host uid, so only the host
        // going offline adds an exit line to the chat.
        if (TCUtils.delImPrefixForString(imId).equals(mLiveModel.getHost().getUid())) {
            ChatLineModel chatLineModel = new ChatLineModel();
            mChatLineView.setChatLine(chatLineModel.setExitRoomMedel(model, type, msg), "");
        }
    }

    /**
     * Wires the top bar, bottom bar, chat line, danmu and gift views to this fragment; it is
     * called from setViewData after the right column exists.
     */
    private void setListener() {
        mTopView.setOnTimeTickListener(new LiveRoomTopView.OnTimeTickListener() {
            @Override
            public void timeTick(int liveTime) {
                // The tick value becomes liveTime, and the red envelope countdown moves on every
                // tick.
                BaseRoomLiveFragment.this.liveTime=liveTime;

                if(liveRoomRightFragment!=null)
                    liveRoomRightFragment.setRedEnvelopeTime();

                // The member list refreshes every tenth tick; ticks 10, 20 and 30 refresh, tick 15
                // does not.
                if (liveTime%10==0){
                    getOnLineList();
                }


                // The two hooks run on every tick so viewer and host subclasses can add their own
                // timing.
                onViewerTimeGoing(liveTime);
                onLiverTimeGoing(liveTime);
                if (pkControlFragment != null && pkControlFragment.isAdded()) {
                    // The PK grab countdown moves only while the control fragment is added and
                    // stops at 0; for example 3 becomes 2, 1, 0 over three ticks.
                    if (pkCountTime > 0) {
                        pkCountTime--;
                        LogUtil.d("PKIM pkCountTime---->" + pkCountTime);
                        pkControlFragment.setPKTime(pkCountTime);

                    }
                }

                if (linkMicFragment != null && linkMicFragment.isAdded()) {
                    linkMicFragment.setLinkTime();
                }
            }
        });
        mTopView.SetOnTopViewClickListener(new LiveRoomTopView.OnTopViewClickListener() {
            @Override
            public void clickAnchorHead() {
                // Tapping the host's head opens their own profile, with the host uid passed for
                // both arguments.
                showPersonalInfo(mLiveModel.getHost().getUid(),
                        mLiveModel.getHost().getUid());
            }

            @Override
            public void clickEightHourRank() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getEightHour());
            }

            @Override
            public void clickMember(String accountID, String anchorId) {
                showPersonalInfo(accountID, anchorId);
            }

            @Override
            public void clickMoreMembers() {
                showMemberList();
            }

            @Override
            public void clickAnchorMoreMembers() {
                showAnchorMemberList();
            }

            @Override
            public void clickFansChat() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getFansList());
            }

            @Override
            public void payAttentionTo() {
                clickFollow();
            }

            @Override
            public void clickRaider() {
                // The raider, pick goddess and luck coin dialogs are cached and reused; the
                // isAdded check stops a double show.
                if (raiderAwardDialogFragment == null) {
                    raiderAwardDialogFragment = new RaiderAwardDialogFragment();
                }
                if (!raiderAwardDialogFragment.isAdded()) {
                    raiderAwardDialogFragment.show(fragmentManager);
                }
            }

            @Override
            public void clickPickGoddess() {
                if (pickGoddessDialog == null) {
                    pickGoddessDialog = new PickGoddessDialog();
                }
                if (!pickGoddessDialog.isAdded()) {
                    pickGoddessDialog.show(fragmentManager);
                }
            }

            @Override
            public void clickToadyReward() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getGoddessRewardUrl());
            }

            @Override
            public void clickFansCheck() {
                viewModel.fansSignIn(Integer.parseInt(mLiveModel.getHost().getUid()));
            }

            @Override
            public void clickLuckCoin() {
                if (roomRankDialog1 == null) {
                    roomRankDialog1 = new RoomRankDialog(mLiveModel.getAvRoomId(), 2);
                }
                if (!roomRankDialog1.isAdded()) {
                    roomRankDialog1.show(fragmentManager);
                }
            }

            @Override
            public void clickGuard() {
                // The guard rank dialog is rebuilt on every click, so it always opens on fresh
                // data.
                roomRankDialog2 = new RoomRankDialog(mLiveModel.getAvRoomId(), 3);
                if (!roomRankDialog2.isAdded()) {
                    roomRankDialog2.show(fragmentManager);
                }
            }

            @Override
            public void clickSingleDog() {

                // Prefers a game bundle already unpacked in the external cache directory and falls
                // back to the remote URL; type 3 is the value passed for this game, and
                // showDogHtmlGame then sets the flag that suppresses other pop-ups.
                String gameUrl = "file://" + getActivity().getExternalCacheDir() + "/gameDog/index.html";
                if (new File(getActivity().getExternalCacheDir() + "/gameDog/index.html").exists()) {
                    htmlGameView.setGameUrl(gameUrl, 3);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getSingleDogGameUrl(), 3);
                }
                htmlGameView.refreshAnchorID(mLiveModel.getAvRoomId());
                showDogHtmlGame();

            }

            @Override
            public void clickBaiSheng() {
               // is_buyCards 0 opens the card purchase page; any other value opens the reward
               // page.
               if (is_buyCards==0){
                   showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGoddessCard(),"");
               }else{
                   showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward(),"");

               }

            }

            @Override
            public void reportAnchor() {
                viewerReportAnchor();
            }

            @Override
            public void clickPKTopRace(int status, String data) {
                // Status 1 opens the race dialog; any other status shows the tips dialog with the
                // given data.
                if (status == 1) {
                    if (pkTopRaceDialog == null) {
                        pkTopRaceDialog = new PKTopRaceDialog();
                    }
                    if (!pkTopRaceDialog.isAdded()) {
                        pkTopRaceDialog.show(getSupportFM());
                    }
                } else {
                    showPKTopRaceTipsDialog("", data);
                }

            }
        });

        mBottomView.setOnBottomViewClickListener(new LiveRoomBottomView.OnBottomViewClickListener() {
            @Override
            public void clickBtnEdit() {
                showEditView(null);
            }

            @Override
            public void clickBtnGift() {
                showGiftView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBackPack() {
                showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBtnAnchorReward() {
                clickAnchorReward();
            }

            @Override
            public void clickBtnBeauty() {
                clickAnchorBeauty();
            }

            @Override
            public void clickBtnTool() {
                clickAnchorTools();
            }

            @Override
            public void clickBtnFirstCharge() {
                viewerFirstReCharge();
            }

            @Override
            public void clickBtnBee() {
                // Same local-then-remote choice as the other games, with type 1 for this one.
                String gameUrl = "file://" + getActivity().getExternalCacheDir() + "/gameBee/index.html";
                if (new File(getActivity().getExternalCacheDir() + "/gameBee/index.html").exists()) {
                    htmlGameView.setGameUrl(gameUrl, 1);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getLittleBeeGameUrl(), 1);
                }
                htmlGameView.refreshAnchorID(mLiveModel.getAvRoomId());
            }

            @Override
            public void clickBtnPK() {
                clickAnchorPK();
            }

            @Override
            public void clickBtnEggy() {
                clickEggyGame();
            }

            @Override
            public void clickThreeCountries() {

                // After loading the game (type 4) an "openGame" message carrying the anchor id is
                // sent into the page as JSON.
                String gameUrl = "file://" + getActivity().getExternalCacheDir() + "/gameSanGuo/index.html";
                if (new File(getActivity().getExternalCacheDir() + "/gameSanGuo/index.html").exists()) {
                    htmlGameView.setGameUrl(gameUrl, 4);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getThreeCountriesGameUrl(), 4);
                }

                H5GameBean h5GameBean=new H5GameBean();
                H5GameBean.DataBean data=new H5GameBean.DataBean();
                h5GameBean.setGame("");
                h5GameBean.setType("openGame");
                data.setAnchorID(mLiveModel.getAvRoomId());
                h5GameBean.setDataBean(data);

                htmlGameView.h5GameMethod(JsonUtil.getInstance().toJson(h5GameBean));

            }

            @Override
            public void clickBtnTodayReward() {
                // showLiveRoomWebDialog replaces baseWebBottomFragmentDialog first, so the
                // listener is set on the dialog just opened; swapping these two lines would set it
                // on the previous one.
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getVipLevelGet());
                baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(BaseRoomLiveFragment.this);
            }

            @Override
            public void clickGoddessCard() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward());
            }
        });

        mChatLineView.setOnChatLineChangeListener(new ChatLineView.OnChatLineChangeListener() {
            @Override
            public void openPersionDialog(String uid) {
                showPersonalInfo(uid, mLiveModel.getHost().getUid());
            }

            // Same first-page request as getOnLineList, triggered from the chat line.
            @Override
            public void getOnLineList() {
                if (viewModel != null)
                    viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
            }

            @Override
            public void sendWelcomeMsg(String msg) {
                // Welcome lines are built with action 278, which adds the fixed prefix in
                // setMessage-style rendering.
                mChatLineView.buildMsgWelcome(278, msg, isNoSpeek);
            }
        });

        danmuAnimView.setOnDanmuNotifyListener(new DanmuAnimView.OnDanmuNotifyListener() {
            @Override
            public void danmuNotify(GiftInfoMsgModel model) {
                // Danmu and gift notices both go to the giftMessageNotice hook, which does nothing
                // in this class.
                giftMessageNotice(model);
            }
        });

        giftAnimView.setOnGiftAnimNotifyListener(new GiftAnimView.OnGiftAnimNotifyListener() {
            @Override
            public void setGiftInfoChatLine(GiftInfoMsgModel model) {
                giftMessageNotice(model);
            }

            @Override
            public void setChatLine(ChatLineModel model) {
                mChatLineView.setChatLine(model, isNoSpeek);
            }
        });

    }

    /**
     * 详情后的房间信息处理
     *
     * @param infoModel
     */
    protected void afterGetRoomInfo(RoomInfoModel infoModel) {
    }

    @Override
    public void onReceiveAnchorPushUser(String pushType, String headImgUrl, String nickName, String jumpType,
                                        String chatRoomId) {
        // Reports receipt of the push with type 3 before showing the invite; both ids are parsed
        // as ints, so they must be numeric.
        VoiceInviteUserDialog inviteUserDialog = new VoiceInviteUserDialog(headImgUrl, nickName, jumpType, pushType, chatRoomId);
        viewModel.receiveUser(Integer.parseInt(chatRoomId), Integer.parseInt(pushType), 3);
        inviteUserDialog.show(getSupportFM());
        inviteUserDialog.setGoChat((userId, name) -> {
            // Accepting opens the private chat route with the user id and name given by the
            // dialog.
            Postcard build=ARouter.getInstance().build("/c2cmsg/msgchat")
                    .withString("userId", userId)
                    .withString("name", name);
            PRouter.navigate(getActivity(),build);
            return null;
        });
    }


    @Override
    public void onReceivePushUser(String uid, String nickname, int age, String name, String chatRoomId, String pushType) {
        final VoiceInviteDialog dialog = new VoiceInviteDialog(uid, nickname, age, name, chatRoomId, pushType);
        // Reports receipt with type 1; the chat route below uses the uid and nickname from the
        // push itself, not the values the dialog passes back, and then dismisses the dialog.
        viewModel.receiveUser(Integer.parseInt(uid), Integer.parseInt(chatRoomId), 1);
        dialog.show(getSupportFM());
        dialog.setGoChat((userId, name1) -> {
            Postcard build=ARouter.getInstance().build("/c2cmsg/msgchat")
                    .withString("userId", uid)
                    .withString("name", nickname);
            PRouter.navigate(getActivity(),build);
            dialog.dismiss();
            return null;
        });
    }


    @Override
    public void onDanmuOnClick(LiveModel model) {

        // A danmu for the current host's room shows a toast and stops; otherwise the user confirms
        // before leaving.
        if (model.getHost().getUid().equals(mLiveModel.getHost().getUid())) {

            ToastUtils.showToast(getContext(), "您已经在本房间无法传送");
            return;
        }

        new CommDialog().CommDialog(getActivity(), getString(R.string.dialog_title_tips),
                getString(R.string.dialog_boolean_exit), false, R.color.color_ff9600,
                getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel),
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        // Room password "1" means the room is locked, so an unlock dialog opens
                        // instead of loading the room; its password callback does nothing here.
                        if (model.getRoom_password() != null && model.getRoom_password().equals("1")) {
                            DeblockingFragmentDialog dialog = new DeblockingFragmentDialog();
                            dialog.setPosition(0, model.getAvRoomId());
                            dialog.setDeblockingListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void cancelDialog() {
                                    LoadingDialog.getInstance().cancelLoadingDialog();
                                }

                                @Override
                                public void setCheckoutPass(int code, String ownerId, String roomId) {
                                }
                            });
                            dialog.show(fragmentManager, "dialog");
                        } else {
                            // Loads the other host's live model, which the view model then acts
                            // on.
                            viewModel.getOneLiveModel(model.getHost().getUid());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onReceiveRestartLive(String args) {
    }

    @Override
    public void removeMember(String accountId) {
        // Leaving or removed users disappear from the top view heads; the view is null-checked
        // because IM callbacks can arrive after teardown.
        if (mTopView != null) {
            mTopView.clearLeaveUserHead(accountId);
        }
    }

    @Override
    public void userExit(String accountId) {
        if (mTopView != null) {
            mTopView.clearLeaveUserHead(accountId);
        }
    }

    @Override
    public void userJoined(ChatLineModel model) {
        // Each join counts one watch, refreshes the member list and adds the join line to the
        // chat.
        watchCount += 1;
        getOnLineList();
        mChatLineView.setChatLine(model, isNoSpeek);
    }

    /**
     * One cached dialog; everything is set after show, and the isAdded check stops a second tap
     * from reopening or overwriting it.
     */
    public synchronized void showPersonalInfo(String uid, String atterid) {
        if (personalDataFragmentDailog == null) {
            personalDataFragmentDailog = new PersonalDataFragmentDailog();
        }
        if (!personalDataFragmentDailog.isAdded()) {
            personalDataFragmentDailog.show(getSupportFM());
            personalDataFragmentDailog.setOnDialogNoSpeekListener(this);
            personalDataFragmentDailog.showInfo(uid, atterid, isHostFamily);
            personalDataFragmentDailog.setRoomId(mLiveModel.getAvRoomId());
            personalDataFragmentDailog.setAtSomeoneListern(new PersonalDataFragmentDailog.AtSomeoneListern() {
                @Override
                public void atSomeone() {
                    // Choosing @ from the profile closes the member list, if one was opened, so
                    // the edit dialog is not hidden behind it.
                    if (memberListFragmengDailog != null) {
                        memberListFragmengDailog.dismiss();
                    }
                }
            });
        }
    }


    @Override
    public void shareSuccess() {
        // The share line is added locally with an empty mute flag and broadcast to the room; the
        // send result is ignored.
        if (mChatLineView != null) {
            mChatLineView.buildMsgModle(266, "分享了主播", "");
            ImEngine.getInstance().sendShareMessage(mLiveModel.getAvRoomId(),UserInfoManager.INSTANCE.getUserIdtoString()
                 ,  new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {

                        }
                        @Override
                        public void onError(int i, String s) {

                        }
                        @Override
                        public void onProgress(int i) {

                        }
                    });
        }
    }



    @Override
    public void atSomeone(UinfoModel model) {
        showEditView(model);
    }

    @Override
    public void showPrivate(UinfoModel model) {
        // Private chat and gift from the member list both close it before opening their own view.
        if (memberListFragmengDailog != null) {
            memberListFragmengDailog.dismiss();
        }
        showEditView(model);
    }

    @Override
    public void addSenderGift(String uid, String name) {
        if (memberListFragmengDailog != null) {
            memberListFragmengDailog.dismiss();
        }
        showGiftView(uid, name);
    }

    /**
     * One cached edit dialog shown on the child manager; its data, including the @ target (null
     * for a plain message) and mute state, is set before show.
     */
    private void showEditView(UinfoModel model) {
        if (editMessageFragmentDialog == null) {
            editMessageFragmentDialog = new EditMessageFragmentDialog();
        }
        if (!editMessageFragmentDialog.isAdded()) {
            editMessageFragmentDialog.setData(mLiveModel, isNoWords, model, mEnterModel, roomInfoModel);
            editMessageFragmentDialog.show(getChildFragmentManager());
            editMessageFragmentDialog.setOnEditContentListern(this);
        }
    }


    @Override
    public void setNoSpeek(String isBoo) {
        // Called by the personal data dialog; the value is then used for every chat line build.
        this.isNoSpeek = isBoo;
    }

    @Override
    public void onGoRoom(String roomId) {
        // Asks the view model to look up the target room; the formatLive observer decides whether
        // to enter its red bag.
        viewModel.formatLive(roomId);
    }


    /**
     * Same branching as the room info red package queue: type 1 needs a follow, with the host
     * treated as following; other types use the watch countdown.
     */
    @Override
    public void onSendRedBag(RoomInfoModel.RedPackageQueueBean bean) {
        if (bean.getType() == 1) {
            if (TextUtils.equals(mLiveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserId()+"")) {
                liveRoomRightFragment.setRedBagFollow(bean.getFlag(),true);
            } else {
                liveRoomRightFragment.setRedBagFollow(bean.getFlag(), mEnterModel.isFollowed());
            }
        } else {
            liveRoomRightFragment.setRedBagWatch(bean.getCan_get_second(), bean.getFlag());
        }

    }

    /**
     * Remembers that the follow came from the red bag; the host claims at once, an
     * already-following viewer claims at once, and a new follower is marked followed before the
     * request so the follow observer claims on its reply.
     */
    @Override
    public void follow() {
        isRedBagFollow=true;
        if (TextUtils.equals(mLiveModel.getHost().getUid(),UserInfoManager.INSTANCE.getUserId()+"")){
            liveRoomRightFragment.setReceive();
        }else{
            if (!mEnterModel.isFollowed()) {
                mEnterModel.setFollowed(true);
                viewModel.followUser(mLiveModel.getHost().getUid(), true);
            }else{
                liveRoomRightFragment.setReceive();
            }
        }
    }

    /**
     * The red bag is hidden whatever the result; only a successful grab adds the local chat line
     * (action 283, with level and charm as JSON) and broadcasts it.
     */
    @Override
    public void receive(boolean isSuccess) {
        liveRoomRightFragment.goneRedBag();
        if (!isSuccess)
            return;

        ChatLineModel model = new ChatLineModel();
        MsgModel model1 = new MsgModel(UserInfoManager.INSTANCE.getUserInfo().getLevel(),UserInfoManager.INSTANCE.getUserInfo().getCharm_level());
        model.userAction = 283;
        model.nickName = UserInfoManager.INSTANCE.getUserName();
        model.normal_Msg = "抢到了红包！";
        model.msg = com.quararen.json.JsonUtil.toJson(model1);
        mChatLineView.setChatLine(model, isNoSpeek);

        ImEngine.getInstance().sendRedBagReceiveMessage(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserName(),
                "抢到了红包！", UserInfoManager.INSTANCE.getUserInfo().getLevel(),
                UserInfoManager.INSTANCE.getUserInfo().getCharm_level(), new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        LogUtil.tag("sendRedBagReceiveMessage").d("onSuccess");
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.tag("sendRedBagReceiveMessage").d("code: " + i + "msg= " + s);
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
    }

    /**
     * After any web dialog closes, the after-H5 data (VIP labels, red point, card state) and the
     * game's pollen count are reloaded.
     */
    @Override
    public void webDismiss() {
        if(viewModel!=null)
        viewModel.enterh5after();

        if (htmlGameView!=null){
            htmlGameView.refreshPollen();
        }
    }

    @Override
    public void onCLoseRedBag() {
        liveRoomRightFragment.goneRedBag();
    }

    @Override
    public void clickRedBag() {
        // Cached red bag dialog keyed by the host uid parsed as an int; the tools dialog is closed
        // first, so anchorToolsDialog must already exist.
        if (redBagDiaglog == null) {
            redBagDiaglog = new RedBagDialog(Integer.parseInt(mLiveModel.getHost().getUid()));
        }

        if (!redBagDiaglog.isAdded()) {
            anchorToolsDialog.dismiss();
            redBagDiaglog.show(getChildFragmentManager(), "redBagDiaglog");
        }

    }

    @Override
    public void clickShare() {
        // Cached share dialog; data is set before show and the success listener after, which
        // routes to shareSuccess.
        if (shareFragmentDiaglog == null) {
            shareFragmentDiaglog = new ShareFragmentDialog();
        }

        if (!shareFragmentDiaglog.isAdded()) {
            shareFragmentDiaglog.setData(mLiveModel);
            shareFragmentDiaglog.show(getChildFragmentManager(), "shareDialog");
            shareFragmentDiaglog.setShareSuccessedListern(this);

        }

    }

    /**
     * Hook for the follow button; subclasses override it.
     */
    public void clickFollow() {
    }


    @Override
    public void clickMusic() {
    }

    @Override
    public void clickCamrea() {
    }

    @Override
    public void clickTuning() {
    }

    @Override
    public void clickMirror() {
    }

    @Override
    public void clickScreenshots(View view) {
    }

    @Override
    public void clickTextSize(Boolean isAdd) {
        // Closes the tools dialog and changes the chat text size; nothing happens when the chat
        // line is null.
        if (mChatLineView != null) {
            anchorToolsDialog.dismiss();
            mChatLineView.addTextSize(isAdd);
        }
    }

    @Override
    public void clickLinkMic() {
        clickViewerLinkMic();
    }

    protected void clickViewerLinkMic() {

    }

    protected void clickAnchorBeauty() {

    }

    protected void clickAnchorTools() {

    }

    protected void clickAnchorPK() {

    }

    protected void clickAnchorReward() {

    }

    protected void clickTuningStudio() {

    }

    /**
     * Eggy game type 2 with the same local-then-remote choice; the user coin refresh uses the room
     * id.
     */
    protected void clickEggyGame() {
        String gameUrl = "file://" + getActivity().getExternalCacheDir() + "/gameEggy/index.html";
        if (new File(getActivity().getExternalCacheDir() + "/gameEggy/index.html").exists()) {
            htmlGameView.setGameUrl(gameUrl, 2);
        } else {
            htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getSmashEggGameUrl(), 2);
        }
        htmlGameView.refreshUserCoin(mLiveModel.getAvRoomId());
    }


    @Override
    public void onGroupDelete(String roomId, String exitNickName) {
        // A deleted group is reported to the listener as the host going offline.
        LogUtil.tag("IMLOG:  ").d("onGroupDelete==>"+roomId);

        if (mFragmentListener != null) {
            mFragmentListener.isAnchorOnLine(mLiveModel, false);
        }
    }

    @Override
    public void offLine(String str) {

        // Logs out at once without the full flow, and the confirm button then finishes it with
        // onAPPLogOut(true).
        App.getInstance().onAPPLogOut(false);

        new CommDialog().CommDialog(getActivity(), "下线提示", str,
                true, R.color.color_ff9600, "确认", "",
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        App.getInstance().onAPPLogOut(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void adminBan(String reason, long seconds) {
        // A non-positive duration shows only the reason; 3600 seconds shows the reason plus the
        // formatted time. Confirming closes the room.
        String time = Utility.formatSeconds(seconds);
        String content = seconds <= 0 ? "原因:" + reason : "原因: " + reason + ",\n时间: " + time;
        new CommDialog().CommDialog(getActivity(), "禁播提示", content, true, R.color.color_ff9600,
                "确认", "", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void adminBanAccount(String msg) {
        if (baseRoomInterface != null) {
            baseRoomInterface.closeRoomLogin(msg);
        }
    }

    @Override
    public void adminCloseRoom(String msg) {
        // The room closes before the dialog appears and again on confirm; closeRoom is called each
        // time baseRoomInterface is present.
        if (baseRoomInterface != null) {
            baseRoomInterface.closeRoom(true);
        }
        new CommDialog().CommDialog(getActivity(), "提示", "已被超管禁播", true,
                R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void adminKickUser() {
        // Kicked users leave at once; the dialog only tells them why.
        LogUtil.tag("IMLOG:  ").d("踢人2-->---");
        if (baseRoomInterface != null) {
            baseRoomInterface.closeRoom(true);
        }
        new CommDialog().CommDialog(getActivity(), "提示", "您已被踢出房间", true,
                R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void adminNoSpeak(String msg) {
        // Shows the mute message only; a null callback means the buttons just close it.
        new CommDialog().CommDialog(getActivity(), "禁言提示", msg, true, R.color.main_red,
                "确定", "取消", null);
    }

    @Override
    public void liveMonitoring(String imId, String content) {
        // Monitoring notices apply only when the IM id, stripped of its prefix, is the host's.
        if (mLiveModel.getHost().getUid().equals(TCUtils.delImPrefixForString(imId))) {
            CommDialog commDialog = new CommDialog();
            commDialog.CommDialog(getActivity(), "提示", content, true, R.color.main_red,
                    "确定", "", new CommDialog.Callback() {
                        @Override
                        public void onOK() {
                            commDialog.cancelDialog();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public void noSpeak(String msgBody) {
        // Only a message whose uid matches the current user changes the mute state, with 1 meaning
        // muted; a missing isNoSpeek makes getInt throw, which is caught and logged.
        try {
            JSONObject json = new JSONObject(msgBody);
            String uid = json.optString("uid");
            int noSpeek = json.getInt("isNoSpeek");
            if (uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                if (noSpeek == 1) {
                    ToastUtils.showToast(getActivity(), "您被禁言了");
                    setNowords(true);
                } else {
                    ToastUtils.showToast(getActivity(), "您被解除禁言了");
                    setNowords(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BaseRoomInterface or this cast throws
        // ClassCastException.
        baseRoomInterface = (BaseRoomInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseRoomInterface != null) {
            baseRoomInterface = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to the monitoring agent; no view here is handled.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the after-H5 data each time the fragment resumes.
        viewModel.enterh5after();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The paid fans chat web dialog is closed when the fragment pauses.
        if (payFansChatWebDialog != null && payFansChatWebDialog.isAdded()) {
            payFansChatWebDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the private chat listener and view callbacks, stops the top timer, leaves the
        // H5 game and cancels the pollen animator before the view is destroyed, so no callback
        // reaches dead views.
        ImEngine.getInstance().setChatPrivateListener((TCChatPrivateListener) null);
        if (redEnvelopeDialog != null) {
            redEnvelopeDialog.setOnRedEnvelopeListen(null);
        }
        if (mTopView != null) {
            mTopView.setOnTimeTickListener(null);
            mTopView.stop();
        }
        if (htmlGameView != null) {
            htmlGameView.logoutLiveRoom();
        }
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator.removeAllUpdateListeners();
        }
        // The embedded gift fragment is removed before super.onDestroyView while the fragment
        // manager can still take the transaction.
        removeGiftFragment();
        super.onDestroyView();
    }

    public void setGameViewGone(){
    }


    protected void viewerReportAnchor() {

    }

    protected void viewerFirstReCharge() {

    }

    /**
     * Supplied by subclasses and passed to the gift animation view in initView.
     */
    public abstract View get500CoinEndView();


    /**
     * The callback onGroupDelete uses to report that the anchor went offline.
     */
    public interface OnViewerFragmentListener {


        //主播离开房间回调
        void isAnchorOnLine(LiveModel model, Boolean online);

        void isOnBlckList();

    }

    /**
     * Opens the gift panel. A preceding backpack open, or a running PK, makes it show the gift
     * list; type 0 is normal, and PK gives 1 with module_hide 0 or 2 otherwise. Nothing opens
     * while mEnterModel or roomInfoModel is null.
     */
    private void showGiftView(String uid, String name) {

        boolean isShowGiftList=isClickBackPack;
        isClickBackPack=false;

        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }
        // Any open panel is dismissed first so it can be re-set with the new recipient.
        giftFragmentDialog.dismiss();


        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                int type = 0;
                if (isPking) {
                    isShowGiftList=true;
                    type = 1;
                }
                if (roomInfoModel != null) {
                    giftFragmentDialog.setData(mLiveModel, uid, name, type, roomInfoModel, 0);
                    giftFragmentDialog.setStatus(is_buyCards);
                    initGiftFragment(isShowGiftList);
                }
            } else {
                int type = 0;
                if (isPking) {
                    isShowGiftList=true;
                    type = 2;
                }
                if (roomInfoModel != null) {
                    giftFragmentDialog.setData(mLiveModel, uid, name, type, roomInfoModel, 1);
                    giftFragmentDialog.setStatus(is_buyCards);
                    initGiftFragment(isShowGiftList);
                }

            }
        }


    }

    /**
     * Opens the panel on the backpack: type 3 with module_hide 0 or no entry model, type 2
     * otherwise; needs roomInfoModel and always shows the list.
     */
    private void showBackPackView(String uid, String name) {

        isClickBackPack=true;
        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }

        giftFragmentDialog.dismiss();

        if (roomInfoModel != null) {
            if (mEnterModel != null) {
                if (mEnterModel.getModule_hide() == 0) {
                    giftFragmentDialog.setData(mLiveModel, uid, name, 3, roomInfoModel, 0);
                    giftFragmentDialog.setStatus(is_buyCards);
                    initGiftFragment(true);
                } else {
                    giftFragmentDialog.setData(mLiveModel, uid, name, 2, roomInfoModel, 1);
                    giftFragmentDialog.setStatus(is_buyCards);
                    initGiftFragment(true);
                }
            } else {
                giftFragmentDialog.setData(mLiveModel, uid, name, 3, roomInfoModel, 0);
                giftFragmentDialog.setStatus(is_buyCards);
                initGiftFragment(true);
            }
        }
    }

    /**
     * A new member list is built each time and shown on the fragment manager from initData.
     */
    private void showMemberList() {
        if (mLiveModel == null)
            return;
        memberListFragmengDailog = NewMemberListFragmengDailog.newInstance(mLiveModel.getAvRoomId());
        memberListFragmengDailog.setListener(this, mLiveModel.getHost().getUid());
        memberListFragmengDailog.show(fragmentManager, "MemberListDialog");
    }



    private void showAnchorMemberList() {
        if (mLiveModel == null)
            return;
        anchorMemberListFragmentDialog = AnchorMemberListFragmentDialog.newInstance(mLiveModel.getAvRoomId());
        anchorMemberListFragmentDialog.setListener(this, mLiveModel.getHost().getUid());
        anchorMemberListFragmentDialog.show(fragmentManager, "MemberListDialog");
    }

    /**
     * On a failed free send (when the animation view exists) the gift still plays and is broadcast
     * if a model was given, and the free entry stays; otherwise the free gift entry is hidden.
     */
    @Override
    public void afterSendFreeGift(Boolean isSuccess, GiftAnimationModel animationModel) {
        if (!isSuccess) {
            if (giftAnimView != null) {
                if (animationModel != null) {
                    giftAnimView.startGiftAnim(animationModel, 1, mLiveModel.getHost().getUsername(), false);
                    ImEngine.getInstance().sendGiftMessage(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(animationModel), null);
                }
                return;
            }
        }
        liveRoomRightFragment.setFreeGiftVisible(false);
    }

    @Override
    public void afterSendGift(Boolean isUse, GiftAnimationModel animationModel) {
        // The gift plays locally and is broadcast to the room as JSON; the host's diamond count
        // changes only when isUse is true.
        if ( giftAnimView != null) {
            giftAnimView.startGiftAnim(animationModel, 1, mLiveModel.getHost().getUsername(), false);
            ImEngine.getInstance().sendGiftMessage(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(animationModel), null);
        }
        if (!isUse) {
            return;
        }
        mTopView.updataAnchorDiamondNum(animationModel);
    }

    @Override
    public void beeStakeMsg(String luckCoin) {
        // cid 100 with a luck coin value is built so the top view can update the diamond or luck
        // count in the same way as for a gift.
        GiftAnimationModel model=new GiftAnimationModel();
        model.setCid(100);
        model.setLuckcoin(luckCoin);
        if (mTopView!=null){
            mTopView.updataAnchorDiamondNum(model);
        }
    }

    @Override
    public void beeLuckValue(String luckValue) {
        // The luck value reaches the game only while the game view is visible.
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.beeBets(luckValue);
        }
    }

    @Override
    public void eggyLuckValue(String luckValue) {
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.refreshLuckValue(luckValue);
        }
    }

    @Override
    public void receiveGift(GiftAnimationModel animationModel) {
        // The host's count changes only for gifts sent to the host; the animation is skipped
        // during the single-dog game, and with module_hide non-zero nothing happens at all.
        String toTid = String.valueOf(animationModel.getOtherUserId());
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                if (mLiveModel.getHost().getUid().equals(toTid)) {
                    mTopView.updataAnchorDiamondNum(animationModel);
                }

                if (!isDogGameShow) {

                    giftAnimView.startGiftAnim(animationModel, 2, mLiveModel.getHost().getUsername(), false);
                }


            }
        } else {
            if (mLiveModel.getHost().getUid().equals(toTid)) {
                mTopView.updataAnchorDiamondNum(animationModel);
            }

            if (!isDogGameShow) {

                giftAnimView.startGiftAnim(animationModel, 2, mLiveModel.getHost().getUsername(), false);
            }

        }
    }

    @Override
    public void afterOpenRedEnvelope(String msg) {
        // Adds the line locally with action 260 and sends the same text to the room as a text
        // message.
        String s="恭喜"+msg+"获得女神垂青";
        mChatLineView.buildMsgModle(260, s, isNoSpeek);
        sendRoomMessage(s);
    }

    private void sendRoomMessage(String s) {
        // The fixed string arguments are passed as received by the IM engine; the send callbacks
        // do nothing.
        ImEngine.getInstance().sendRoomTextMessage(mLiveModel.getChatRoomId(), s, "0", "", " ", "", mEnterModel, roomInfoModel, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {
            }

        });
    }

    @Override
    public void showEditToast(String str) {
        ToastUtils.showToast(getContext(), str);
    }


    public void setOpenFansLottieAnim() {

        // The animation fills the screen width with 16:9 portrait height using integer division;
        // width 1080 gives 1080 / 9 * 16 = 1920.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lottieJoinFansView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height = ScreenUtils.getScreenWidth(getContext()) / 9 * 16;
        lottieJoinFansView.setLayoutParams(params);

        // The view hides itself when the animation ends; each call adds another listener.
        lottieJoinFansView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieJoinFansView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void updateRoomFansNum(String msgBody) {
        // Unparsable messages are ignored; otherwise the fans count updates and the join animation
        // plays.
        UpdateFansNumBean bean = com.quararen.json.JsonUtil.fromJson(msgBody, UpdateFansNumBean.class);
        if (bean == null)
            return;
        if (mTopView != null)
            mTopView.updateFansNum(bean);

        if (lottieJoinFansView != null) {
            lottieJoinFansView.setVisibility(View.VISIBLE);
            lottieJoinFansView.playAnimation();
        }
        // The join danmu (type 4) is shown only with module_hide 0 or no entry model, while the
        // chat announce line is always added.
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                GoddessDanmakuModel model = new GoddessDanmakuModel();
                model.setIsPickDanmaku(4);
                model.setNickname(bean.getMsg().getNickname());
                danmuAnimView.addGoddessRewardDanmu(model);
            }
        } else {
            GoddessDanmakuModel model = new GoddessDanmakuModel();
            model.setIsPickDanmaku(4);
            model.setNickname(bean.getMsg().getNickname());
            danmuAnimView.addGoddessRewardDanmu(model);
        }
        ChatLineModel model = new ChatLineModel();
        mChatLineView.setChatLine(model.setRoomAnnounceModel(bean.getMsg().getNickname()+"成功加入了粉丝团",1), "");
    }

    @Override
    public void fansGroupCheckMsg(String msgBody) {
        FansCheckMsgModel model = com.quararen.json.JsonUtil.fromJson(msgBody, FansCheckMsgModel.class);
        if (liveRoomRightFragment != null && model != null) {
            liveRoomRightFragment.showFansCheckWebp(model);
            // The user's own check-in is not announced in the chat line; the right column effect
            // still plays for everyone.
            if (model.getMsg().getUid() != UserInfoManager.INSTANCE.getUserId()) {
                ChatLineModel chatLineModel = new ChatLineModel();
                mChatLineView.setChatLine(chatLineModel.setRoomAnnounceModel(model.getMsg().getNickname()
                        + String.format("成为今日打卡第%s名", model.getMsg().getRank()), 2), "");
            }
        }
    }

    @Override
    public void fansGroupPollenMsg(String msgBody) {
        // Any parsable pollen message restarts the looping first half of the pollen animation.
        if (com.quararen.json.JsonUtil.fromJson(msgBody, FansPollenMsgModel.class) != null) {
            playHalfPollenLottie(0, 0.5f, -1, false);
        }
    }

    @Override
    public void sendGift(String uid, boolean is_buygrab, GiftModel giftModel, String num, int totalPrice) {
        // Tourists get the binding dialog instead of a purchase; others go through the buy
        // request, whose result comes back to the buy gift listener.
        if (UserInfoManager.INSTANCE.getUserInfo().getIs_tourist() == 1) {
            //提示绑定弹框
            showBindingDialog();
        }else{
            viewModel.getBuygrab(uid, is_buygrab, giftModel, num, totalPrice);
        }
    }

    public void showBindingDialog() {
        if (touristBindingDialog == null) {
            touristBindingDialog = TouristBindingDialog.newInstance();
        }
        if (!touristBindingDialog.isAdded()) {
            touristBindingDialog.show(fragmentManager, "touristBindingDialog");
        }
    }


    /**
     * The final argument to initFreeGiftData is true only when an entry model exists with
     * module_hide 0.
     */
    private void initFreeGiftFragment(GetFreeGrabModel mFreeGiftInfo) {
        if (liveRoomRightFragment != null) {
            if (mEnterModel != null) {
                if (mEnterModel.getModule_hide() == 0) {
                    liveRoomRightFragment.initFreeGiftData(mFreeGiftInfo, mLiveModel, true);
                } else {
                    liveRoomRightFragment.initFreeGiftData(mFreeGiftInfo, mLiveModel, false);
                }
            } else {
                liveRoomRightFragment.initFreeGiftData(mFreeGiftInfo, mLiveModel, false);
            }
        }

    }

    @Override
    public void reSetFreeGift(String msgBody) {
        GetFreeGrabModel model = JsonUtil.getInstance().fromJson(msgBody, new TypeToken<GetFreeGrabModel>() {
        }.getType());
        // Only users logged in through the wx login path get the reset offer, and can-give is
        // forced to true before it is shown.
        if (model != null && UserInfoManager.INSTANCE.getLoginInfo().isIs_wx()) {
            model.setIscangive(true);
            initFreeGiftFragment(model);
        }
    }


    /**
     * The gift panel is added as a fragment in giftContentFrame rather than shown as a dialog;
     * when it is already added only the list visibility changes.
     */
    private void initGiftFragment(boolean isClickPack) {
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!giftFragmentDialog.isAdded()) {
            ft.add(R.id.giftContentFrame, giftFragmentDialog, "gift").show(giftFragmentDialog);
        } else {
            giftFragmentDialog.setGiftViewVisible(isClickPack);
        }
        ft.commit();
    }

    /**
     * commitAllowingStateLoss is used because this also runs from onDestroyView, possibly after
     * state is saved; clearing the field makes the next open build a new panel.
     */
    public void removeGiftFragment() {
        if (giftFragmentDialog != null) {
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(giftFragmentDialog);
            giftFragmentDialog = null;
            ft.commitAllowingStateLoss();
        }
    }

    private void getFreeGift() {
        if (viewModel != null) {
            viewModel.iscanbuyfreegrab();
        }
    }


    @Override
    public void goddessKissMessage(String msgBody) {
        onCreateGoddessAnimation(msgBody);
    }

    /**
     * Own reward messages update the top view and the four kiss prices in kissBean (created if
     * missing) and push them to the gift panel; others' rewards play the goddess animation. With
     * module_hide non-zero nothing happens.
     */
    @Override
    public void goddessRewardMessage(String msgBody, boolean isSelf) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                if (isSelf) {
                    GoddessModel model = JsonUtil.getInstance().fromJson(msgBody, new TypeToken<GoddessModel>() {
                    }.getType());
                    if (model != null) {
                        if (mTopView != null) {
                            mTopView.notifyGoddeddData(model);
                        }
                    }
                    if (model == null) {
                        return;
                    }
                    if (kissBean == null) {
                        kissBean = new RoomInfoModel.KissBean();
                    }
                    kissBean.setKiss_award_price_1(model.getKiss_award_price_1());
                    kissBean.setKiss_award_price_2(model.getKiss_award_price_2());
                    kissBean.setKiss_award_price_3(model.getKiss_award_price_3());
                    kissBean.setKiss_award_price_4(model.getKiss_award_price_4());
                    if (giftFragmentDialog != null) {
                        giftFragmentDialog.updateGoddessKiss(kissBean);
                    }
                } else {
                    onCreateGoddessAnimation(msgBody);
                }
            }
        } else {

            if (isSelf) {
                GoddessModel model = JsonUtil.getInstance().fromJson(msgBody, new TypeToken<GoddessModel>() {
                }.getType());
                if (model != null) {
                    if (mTopView != null) {
                        mTopView.notifyGoddeddData(model);
                    }
                }
                if (model == null) {
                    return;
                }
                if (kissBean == null) {
                    kissBean = new RoomInfoModel.KissBean();
                }
                kissBean.setKiss_award_price_1(model.getKiss_award_price_1());
                kissBean.setKiss_award_price_2(model.getKiss_award_price_2());
                kissBean.setKiss_award_price_3(model.getKiss_award_price_3());
                kissBean.setKiss_award_price_4(model.getKiss_award_price_4());
                if (giftFragmentDialog != null) {
                    giftFragmentDialog.updateGoddessKiss(kissBean);
                }
            } else {
                onCreateGoddessAnimation(msgBody);
            }
        }

    }

    protected void onCreateGoddessAnimation(String msgBody) {
        if (svgaGoddessPlayer == null) {
            // The player is a fragment declared in the layout and is looked up once and cached;
            // the finished listener routes to goddessFinished.
            svgaGoddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
        }
        svgaGoddessPlayer.loadAnimation(msgBody);
        svgaGoddessPlayer.setOnGoddessFinishedListener(this);
    }

    @Override
    public void vipEnter(String msgBody) {
        onCreateVIPAnimation(msgBody);
    }

    /**
     * Reads goodnum_type only when its key appears in the text, refreshes the member list, and
     * plays the entrance effect only when whichEffect is positive; any parse or lookup exception
     * is logged and dropped.
     */
    protected void onCreateVIPAnimation(String msgBody) {
        try {
            JSONObject json = new JSONObject(msgBody);
            int goodNumType = 0;
            if (msgBody.contains("goodnum_type")) {
                goodNumType = json.optInt("goodnum_type");
            }
            int whichEffect = json.optInt("whichEffect");
            getOnLineList();
            if (whichEffect > 0) {
                svgaEntrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
                svgaEntrancePlayer.loadAnimation(msgBody, goodNumType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterEffects(MsgModel model) {
        LogUtil.tag("IMLOG:  ").d("enterEffects-->---");
        giftAnimView.enterEffects(model);
    }

    @Override
    public void goddessFinished() {
        // After a goddess animation ends, the red envelope info is reloaded.
        viewModel.getRedPacketInfo();
    }


    @Override
    public void eggyRewardMessage(String msgBody) {
    }

    @Override
    public void receiveGiftNew(GiftAnimationModel animationModel) {
        String toTid = String.valueOf(animationModel.getOtherUserId());
        // The host's count changes for gifts sent to the host, but the animation plays only when
        // the current user is the host and no single-dog game is open.
        if (mLiveModel.getHost().getUid().equals(toTid)) {
            mTopView.updataAnchorDiamondNum(animationModel);
        }
        if(!isDogGameShow){
        if (mLiveModel.getHost().getUid().equals(UserInfoManager.INSTANCE.getUserIdtoString())){
            giftAnimView.startGiftAnim(animationModel, 2, mLiveModel.getHost().getUsername(),false);
        }
        }
    }

    @Override
    public void receiveShowGoddessRedPoint(int status) {
        if (status == 1) {
            mTopView.setWebpBaiSheng(true);
        } else {
            mTopView.setWebpBaiSheng(false);
        }
    }


    @Override
    public void pollenReceive(ChatLineModel command) {
        // Pollen notices float for 3 seconds as a barrage item showing name and text.
        View view= View.inflate(getContext(), R.layout.item_pollen,null);
        TextView pollen=(TextView) view.findViewById(R.id.tvPollen);
        pollen.setText(command.nickName+command.normal_Msg);
        blFloat.setStayTime(3000L);
        blFloat.addBarrageView(view);
    }

    @Override
    public void onRedBagDelivery(LiveModel model, String nickname, String avatar) {
        // Same room filter as the formatLive observer; the jump button enters the other room's red
        // bag, and the item stays for 10 seconds.
        if (!TextUtils.equals(model.getAvRoomId(), mLiveModel.getAvRoomId())
                && Integer.parseInt(model.getAvRoomId()) != UserInfoManager.INSTANCE.getUserId()) {
            View view = View.inflate(getContext(), R.layout.item_red_bag_jump, null);
            TextView tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
            ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ImageView ivJump = (ImageView) view.findViewById(R.id.iv_jump);
            ImgUtil.INSTANCE.loadImage(mContext, avatar, ivAvatar, R.drawable.base_avter_placeholder);
            tvNickName.setText(nickname);
            blFloat.setStayTime(10000L);
            ivJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    viewModel.enterroomRedBag(model, model.getAvRoomId(), " ");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            blFloat.addBarrageView(view);
        }
    }


    @Override
    public void onReceiveGoddessOpenMsg(int messageType, String msgBody) {
        // 70001 opens the card invite dialog once, where accept opens the card page with the
        // sender's uid and reject reports "2"; 70002 and 70003 only show toasts.
        OpenCardModel model = JsonUtil.getInstance().fromJson(msgBody, OpenCardModel.class);

        if (messageType == 70001) {
            if (goddessCardDialog == null) {
                goddessCardDialog = new GoddessCardDialog();
            }
            if (!goddessCardDialog.isAdded()) {
                goddessCardDialog.setData(model);
                goddessCardDialog.show(fragmentManager);
                goddessCardDialog.setOnClickOpenListener(new GoddessCardDialog.OnClickOpenListener() {
                    @Override
                    public void onAgree() {
                        showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGoddessCard(),model.getUid());
                        goddessCardDialog.dismiss();
                    }

                    @Override
                    public void onReject() {
                        viewModel.inviteGoddessCard(model.getUid(), "2");
                        goddessCardDialog.dismiss();
                    }
                });
            }
        } else if (messageType == 70002) {
            ToastUtils.showToast(getContext(), model.getNickname() + "已成功开通女神卡");
        } else if (messageType == 70003) {
            ToastUtils.showToast(getContext(), "对方未接受邀请");
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void danmuBuyVip() {
        jumpToBuyVip();
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    protected void jumpToBuyVip() {

        // An empty VIP URL means no page is opened.
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getVipLevel();
        model.title = "贵族";
        model.agentId = mLiveModel.getHost().getUid();
        if (model.url.isEmpty())
            return;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("msgBanner", model);
        intent.putExtras(b);
        getActivity().startActivity(intent);
    }

    /**
     * The follow dialog's follow and cancel buttons send true and false for the host.
     */
    @Override
    public void addFollowListener() {
        if (mLiveModel != null) {
            viewModel.followUser(mLiveModel.getHost().getUid(), true);
        }
    }

    @Override
    public void addCancelListener() {
        if (mLiveModel != null) {
            viewModel.followUser(mLiveModel.getHost().getUid(), false);
        }
    }

    /**
     * A new full-screen web dialog is built on every call with this fragment as its dismiss
     * listener, so closing it runs webDismiss.
     */
    public synchronized void showLiveCentenRoomWebDialog(String url, String inviteid) {

        baseWebFullFragmentDialog = new WebFullFragmentDialog();

        if (!baseWebFullFragmentDialog.isAdded()) {

            WebTransportModel model = new WebTransportModel();
            model.url = url;
            model.agentId = mLiveModel.getHost().getUid();
            model.inviteID=inviteid;

            baseWebFullFragmentDialog.setOnWebFragmentDisMissListener(this);
            baseWebFullFragmentDialog.setWebModel(model);
            baseWebFullFragmentDialog.show(getSupportFM());

        }
    }

    /**
     * A new bottom web dialog replaces the field on every call, so the field always refers to the
     * latest one.
     */
    public synchronized void showLiveRoomWebDialog(String url) {

        baseWebBottomFragmentDialog = new WebBottomFragmentDialog();

        baseWebBottomFragmentDialog.setLayout(R.layout.dialog_fragment_liveroom_web);

        if (!baseWebBottomFragmentDialog.isAdded()) {

            WebTransportModel model = new WebTransportModel();
            model.url = url;
            model.agentId = mLiveModel.getHost().getUid();

            baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(this);
            baseWebBottomFragmentDialog.setWebModel(model);
            baseWebBottomFragmentDialog.show(getSupportFM());

        }
    }

    @Override
    public void onReceiveLinkMicRequest(String userId) {
    }

    @Override
    public void onReceiveLinkMicCancel() {
    }

    @Override
    public void onReceiveLinkMicResponse(String responseMsg) {

    }

    @Override
    public void onReceiveLinkMicSureToMix(String msg) {
    }

    @Override
    public void onReceiveLinkMicSureToMixFailed() {
        // Only shows the mix failure toast; link-mic state is not changed here.
        ToastUtils.showToast(getContext(), "混流失败！系统异常，请稍后再试！");
    }

    @Override
    public void onReceiveLinkMicFinished() {
        removeLinkMicFragment();
    }

    public boolean isLinkingMic() {
        // Both the flag and a live fragment are required to count as linking.
        return isLinkingMic && linkMicFragment != null;
    }

    /**
     * Added once into contentFrame; commitAllowingStateLoss lets it run even after state is saved.
     */
    public void showLinkMicFragment() {
        if (linkMicFragment == null) {
            linkMicFragment = new LinkMicFragment();
        }
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!linkMicFragment.isAdded()) {
            ft.add(R.id.contentFrame, linkMicFragment, "linkMic").show(linkMicFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Clears both flags and detaches the fragment's listener before removing it; the field is set
     * to null so the next session builds a new fragment.
     */
    public void removeLinkMicFragment() {
        if (linkMicFragment != null && linkMicFragment.isAdded()) {
            isLinkingMic = false;
            isMixed = false;
            linkMicFragment.removeListener();
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(linkMicFragment);
            ft.commit();
            linkMicFragment = null;
        }
    }

    public void showBreakLinkMicTip(BaseDialogFragment.BaseDialogListener listener) {
        BaseDialogFragment dialog = CommonTipDialog.Companion.newInstance("提示",
                "您正在连麦中，确定退出吗", true, "确定");
        // The listener is set after show and receives the dialog's button callbacks.
        dialog.show(getSupportFM());
        dialog.setDefaultListener(listener);
    }

    /**
     * Entry-model rules match the other handlers; the raider icon always updates, but during the
     * single-dog game no dialog or animation opens.
     */
    @Override
    public void startAndEndRaiderMsg(boolean isStart) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                if (isStart) {
                    mTopView.setRaiderIsPlayIcon();

                    if(isDogGameShow){
                        return;
                    }

                    if (raiderStartDialogFragment == null) {
                        raiderStartDialogFragment = new RaiderStartDialogFragment();
                    }
                    if (!raiderStartDialogFragment.isAdded()) {
                        raiderStartDialogFragment.show(getSupportFM());
                    }
                } else {
                    mTopView.setRaiderNotPlayIcon();

                    if(isDogGameShow){
                        return;
                    }

                    RaiderAnimationDialog raiderAnimationDialog = new RaiderAnimationDialog();
                    raiderAnimationDialog.show(getSupportFM());
                }
            }
        } else {
            if (isStart) {
                mTopView.setRaiderIsPlayIcon();

                if(isDogGameShow){
                    return;
                }

                if (raiderStartDialogFragment == null) {
                    raiderStartDialogFragment = new RaiderStartDialogFragment();
                }
                if (!raiderStartDialogFragment.isAdded()) {
                    raiderStartDialogFragment.show(getSupportFM());
                }
            } else {
                mTopView.setRaiderNotPlayIcon();
                if(isDogGameShow){
                    return;
                }
                RaiderAnimationDialog raiderAnimationDialog = new RaiderAnimationDialog();
                raiderAnimationDialog.show(getSupportFM());
            }
        }
    }

    @Override
    public void receiveAnchorTask(AnchorTaskModel taskModel) {
    }

    // PK开始
    @Override
    public void startPKGroupMessage(String msgBody) {
        // Stores the start message, then orients the scores: when the r side is this host, the r
        // values are home and s is the other; otherwise they swap. The countdown fragment opens
        // next.
        LogUtil.d("PKIMGroup ---->"+"开始PK混流--onStartPK---msgBody=="+msgBody);
        pkStartBean= com.quararen.json.JsonUtil.fromJson(msgBody,PkStartBean.class);
        App.is_new_pk=pkStartBean.getMsg().getIs_new_pk();

        // getPk_grab_time becomes the countdown moved by the timer ticks.
        pkCountTime=pkStartBean.getMsg().getPk_grab_time();
        minContribution=pkStartBean.getMsg().getMinContribution();
        if (pkStartBean.getMsg().getRuid().equals(mLiveModel.getHost().getUid())){
            otherAuId=pkStartBean.getMsg().getSuid();
            homeLevel=pkStartBean.getMsg().getrLevel();
            homeScore=pkStartBean.getMsg().getrScore();
            otherLevel=pkStartBean.getMsg().getsLevel();
            otherScore=pkStartBean.getMsg().getsScore();
        }else{
            otherAuId=pkStartBean.getMsg().getRuid();
            homeLevel=pkStartBean.getMsg().getsLevel();
            homeScore=pkStartBean.getMsg().getsScore();
            otherLevel=pkStartBean.getMsg().getrLevel();
            otherScore=pkStartBean.getMsg().getrScore();
        }
        showPKCountDownlFragment();


    }

    /**
     * The countdown fragment goes into pKContentFrame once; the listener is set after commit and
     * removes the fragment when the countdown ends.
     */
    public void showPKCountDownlFragment() {
        if (pkCountDownlFragment == null) {
            pkCountDownlFragment = new PKCountDownlFragment();
        }

        FragmentManager supportFM = getSupportFM();

        if (supportFM != null) {
            FragmentTransaction ft = supportFM.beginTransaction();
            if (!pkCountDownlFragment.isAdded()) {
                ft.add(R.id.pKContentFrame, pkCountDownlFragment, "pkCountDown").show(pkCountDownlFragment);
            }
            ft.commit();
            pkCountDownlFragment.setListener(new PKCountDownlFragment.OnPKCountDownListener() {
                @Override
                public void countDownFinish() {
                    removePKCountDownlFragment();
                }
            });
        }
    }

    /**
     * Sets isPking before anything else, may ask the fragment to fetch PK data, hides the PK
     * button for a changed PK, and passes the values saved from the start message.
     */
    public void showPKControlFragment(boolean isNeedGetPkInfo, boolean isChangePK) {
        isPking = true;
        if (pkControlFragment == null) {
            pkControlFragment = new PKControlFragment();
        }
        if (isNeedGetPkInfo) {
            pkControlFragment.requestPKEnterRoomData();
        }

        if (isChangePK){
            mBottomView.showPKBtn(false);
        }

        pkControlFragment.setData(mPkId, isChangePK, mLiveModel.getChatRoomId(),
                minContribution, homeLevel, homeScore, otherLevel,
                otherScore,otherAuId);
        pkControlFragment.setPkControlListener(this);
        // Hides the today reward, right column and pollen widget so the PK layout has room.
        hidePKOtherView(true);
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!pkControlFragment.isAdded()) {
            ft.add(R.id.contentFrame, pkControlFragment, "pkControl").show(pkControlFragment);
        }

        ft.commit();

    }

    /**
     * Leaving a PK shows the reward view and right column again, but not the pollen widget.
     */
    private void hidePKOtherView(boolean isVisible) {
        if (isVisible) {
            mTopView.setTodayRewardViewGone();
            contentBannarFrame.setVisibility(View.GONE);

            llPollenNum.setVisibility(View.GONE);
        } else {
            mTopView.setTodayRewardViewVisible();
            contentBannarFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pKFinishGroupMessage(String msgBody) {
        // Finish and progress messages act only while the control fragment is added.
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            removePKControlFragment();
        }
    }

    @Override
    public void pKProgressGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.d("PKIMGroup ---->"+"pKProgressGroupMessage---msgBody=="+msgBody);
            PKProgressBean bean=com.quararen.json.JsonUtil.fromJson(msgBody,PKProgressBean.class);
            pkControlFragment.setPkProgressData(bean);
        }
    }

    @Override
    public void pKPunishGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.d("PKIMGroup ---->"+"pKPunishGroupMessage---msgBody=="+msgBody);
            PKPunishBean bean=com.quararen.json.JsonUtil.fromJson(msgBody,PKPunishBean.class);
            // This room's rank is chosen by whether it is the s side of the result.
            if (mLiveModel.getAvRoomId().equals(bean.getMsg().getResult().getSuid())){
                mTopView.setTopRacePK(bean.getMsg().getResult().getsMatchRank());
            }else{
                mTopView.setTopRacePK(bean.getMsg().getResult().getrMatchRank());
            }
            pkControlFragment.setPKPunishData(bean);
        }
    }

    @Override
    public void pKUnusualFinishGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            removePKControlFragment();
            ToastUtils.showToast(getContext(),"PK异常结束");
        }
    }

    @Override
    public void pkClickMember(String uid) {
        showPersonalInfo(uid, mLiveModel.getHost().getUid());
    }

    @Override
    public void pkClickOtherPlace(int anchorId) {
        // Shows loading, closes the game and gift panel, then loads the other anchor's room.
        LoadingDialog.getInstance().showLoadingDialog(getActivity());
        if (htmlGameView != null) {
            htmlGameView.closeGame();
        }
        if (giftFragmentDialog != null) {
            giftFragmentDialog.dismiss();
        }
        viewModel.getOneLiveModel(String.valueOf(anchorId));
    }

    @Override
    public void pkFinished() {
        removePKControlFragment();
    }

    @Override
    public void pkTopRaceMessage(String tips, String msg, int time) {
        // A positive time shows the race bar with its message; zero or less hides it. The tips
        // dialog is skipped during the single-dog game.
        if (time > 0) {
            mTopView.initPkRaceData(msg, time);
            mTopView.setPKRaceVisible(true);
        } else {
            mTopView.setPKRaceVisible(false);
        }
        if (isDogGameShow) {
            return;
        }
        showPKTopRaceTipsDialog(tips, msg);
    }

    /**
     * Cached tips dialog; its data is set only when it is not already showing.
     */
    public void showPKTopRaceTipsDialog(String tips, String msg) {
        if (pkTopRaceTipsDialog == null) {
            pkTopRaceTipsDialog = new PKTopRaceTipsDialog();
        }
        if (!pkTopRaceTipsDialog.isAdded()) {
            pkTopRaceTipsDialog.setData(tips, msg);
            pkTopRaceTipsDialog.show(getSupportFM());
        }
    }

    /**
     * Clears isPking, restores the hidden views, runs the subclass hook and releases the
     * fragment's resources before removing it; the field is nulled so a new PK builds a new one.
     */
    public void removePKControlFragment() {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            isPking = false;
            hidePKOtherView(false);

            removeAnchorPKControl();
            pkControlFragment.releaseRes();
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(pkControlFragment);
            ft.commit();
            pkControlFragment = null;
        }
    }

    protected void removeAnchorPKControl() {

    }

    /**
     * Ends the countdown by telling an existing control fragment to play its start effect, then
     * removes the countdown fragment.
     */
    public void removePKCountDownlFragment() {
        if (pkControlFragment != null) {
            pkControlFragment.setStartPKWebp();
        }
        if (pkCountDownlFragment != null && pkCountDownlFragment.isAdded()) {
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(pkCountDownlFragment);
            ft.commit();
            pkCountDownlFragment = null;
        }
    }

    /**
     * Resets per-room state before switching rooms: follow and mute flags, SVGA queues, chat and
     * gift lists, danmu, gift animations, link-mic and PK.
     */
    public void quitLastRoom() {
        signCoinNum = null;
        isFirstFollow = false;
        isNoSpeek = "";
        SVGAPlayUtil.getInstance().setClearSVGA();
        if (svgaEntrancePlayer != null) {
            svgaEntrancePlayer.clearList();
        }
        if (endLiveDialog != null && isShowEndLive) {
            endLiveDialog.cancelDialog();
            isShowEndLive = false;
            endLiveDialog = null;
        }
        // The layout-declared players are looked up only while the fragment is added, since the
        // child manager needs that.
        if (isAdded()) {
            SVGAEntrancePlayer entrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (entrancePlayer != null) {
                entrancePlayer.clearList();
            }
            SVGAGoddessPlayer goddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
            if (goddessPlayer != null) {
                goddessPlayer.clearList();
            }
        }
        if (mChatLineView != null) {
            mChatLineView.cleanList();
        }
        if (mgiftInfoChatLineView != null) {
            mgiftInfoChatLineView.cleanList();
        }
        if (danmuAnimView != null) {
            danmuAnimView.removeDanmu();
        }
        if (giftAnimView != null) {
            giftAnimView.clearContent();
        }
        removeLinkMicFragment();
        removePKControlFragment();
    }

    /**
     * Plays lottiePollen from startProgress to endProgress over one second. A repeatCount of -1
     * loops forever and never ends; any other count ends by hiding the widget and, when isReceived
     * is true, flying pollen to the bee button.
     */
    public void playHalfPollenLottie(float startProgress, float endProgress, int repeatCount, boolean isReceived) {
        // Cancelling the old animator can run its end callback and hide the widget, so the widget
        // is made visible only after the old one is gone.
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator.end();
            pollenAnimator = null;
        }
        llPollenNum.setVisibility(View.VISIBLE);
        pollenAnimator = ValueAnimator.ofFloat(startProgress, endProgress).setDuration(1000);
        pollenAnimator.addUpdateListener(animation -> lottiePollen.setProgress((Float) animation.getAnimatedValue()));
        pollenAnimator.setRepeatCount(repeatCount);
        pollenAnimator.start();
        pollenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (repeatCount != -1) {
                    if (isReceived) {
                        // 花粉飞向底部按钮的动画
                        LottieAnimationView btnBee = mBottomView.getBtnBee();
                        BezierImageView bezierView = new BezierImageView(getContext());
                        bezierView.setLottieAnimationView(btnBee);
                        int[] startLocation = new int[2];
                        lottiePollen.getLocationInWindow(startLocation);
                        bezierView.setStartPosition(new Point(startLocation[0], startLocation[1]));
                        ((ViewGroup) getRootView()).addView(bezierView);
                        int[] endLocation = new int[2];
                        btnBee.getLocationInWindow(endLocation);
                        bezierView.setEndPosition(new Point(endLocation[0], endLocation[1]));
                        bezierView.startBeizerAnimation();
                    }
                    llPollenNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }


    /**
     * Hook called when the H5 game closes; here it only clears the single-dog flag.
     */
    protected void onHtmlGameDismiss(int gameType) {
        isDogGameShow=false;
    }

    /**
     * Called after the single-dog game loads; subclasses can add more.
     */
    protected void showDogHtmlGame() {
        isDogGameShow=true;
    }

    @Override
    public void onSanGuo(String msgBody) {
        // The group message body is handed straight to the H5 game page.
        htmlGameView.h5GameMethod(msgBody);
    }

    @Override
    public void onSanGuoFloat(String msgBody, int type) {
        // The float animation plays only with module_hide 0 or no entry model.
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                if (giftAnimView != null) {
                    giftAnimView.sanGuoAnim(msgBody, type);
                }
            }
        } else {
            if (giftAnimView != null) {
                giftAnimView.sanGuoAnim(msgBody, type);
            }
        }
    }

    @Override
    public void openPickGoddessReward(int status) {
        // The pick award request follows the same entry-model rule.
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                viewModel.isPickAward();
            }
        } else {
            viewModel.isPickAward();
        }
    }

    @Override
    public void onReceivePKRequest(String msgBody) {

    }

    @Override
    public void onReceivePKReject(String msgBody, String msgId) {

    }

    @Override
    public void onReceivePKCancel(int messageType) {
    }

    @Override
    public void onReceivePKAccept(int messageType) {

    }

    @Override
    public void onReceivePKAgain(String msgBody) {

    }

    @Override
    public void onReceivePKAgainAccept(int messageType) {

    }

    @Override
    public void startPKAgainGroupMessage(String msgBody) {
        LogUtil.d("PKIMGroup ---->"+"startPKAgainGroupMessage----msgBody=="+msgBody);
        // The message is parsed even when the control fragment is gone; it is applied only while
        // the fragment is added.
        PKAgainStartBean bean=com.quararen.json.JsonUtil.fromJson(msgBody,PKAgainStartBean.class);
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            pkControlFragment.setPkStartAgain(bean);
        }

    }

    @Override
    public void waplogin() {
        // Web login elsewhere closes this room.
        if (baseRoomInterface!=null){
            baseRoomInterface.closeRoom(true);
        }
    }

    private void showEggyHammerTip() {
        if (eggyHammerTipDialog == null) {
            eggyHammerTipDialog = new EggyHammerTipDialog();
        }
        if (!eggyHammerTipDialog.isAdded()) {
            // The tip points at the bottom bar's eggy button.
            eggyHammerTipDialog.setEndView(mBottomView.getEggyView());
            eggyHammerTipDialog.show(getSupportFM(), "eggyHammerTipDialog");
        }
    }

    private void showPickGoddessReward(PickGoddessRewardModel model) {
        if (pickGoddessRewardDialog == null) {
            pickGoddessRewardDialog = new PickGoddessRewardDialog();
        }
        if (!pickGoddessRewardDialog.isAdded()) {
            pickGoddessRewardDialog.setData(model);
            pickGoddessRewardDialog.show(getSupportFM(), "pickGoddessReward");
        }
    }

    @Override
    public void receiveLiaoTaMsg(String msg, String giftNum, String msgInfo) {
    }

    @Override
    public void receiveAcceptLiaoTaResponse(String msg) {
    }

    @Override
    public void receiveRejectLiaoTaResponse(String msg) {
    }

    public void showPayFansChatWebDialog(String touid) {
        if (payFansChatWebDialog == null) {
            payFansChatWebDialog = new PayFansChatWebDialog();
        }

        // Opens the paid fans card page for the given uid only when the fragment has an activity
        // and the dialog is not showing.
        if (!payFansChatWebDialog.isAdded() && getActivity()!=null) {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getBuyFanCard();
            model.agentId = touid;

            payFansChatWebDialog.setWebModel(model);
            payFansChatWebDialog.show(getSupportFM(), "payFansChatWebDialog");
        }
    }

    @Override
    public void receiveSportWinning(SportWinningModel winningModel) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                // The winning rank dialog obeys the entry-model rule and is skipped during the
                // single-dog game.
                if(!isDogGameShow){
                    new WinningRankDialog(winningModel).show(getSupportFM());
                }
            }
        } else {
            if(!isDogGameShow){
                new WinningRankDialog(winningModel).show(getSupportFM());
            }
        }
    }

    @Override
    public void addChatLine(ChatLineModel model) {
        mChatLineView.setChatLine(model, isNoSpeek);
    }

    @Override
    public void buildMyMsg(ChatLineModel model, String isNoSpeek) {
        // The caller supplies the mute flag instead of using the field.
        if (mChatLineView != null) {
            mChatLineView.setChatLine(model, isNoSpeek);
        }
    }

    @Override
    public void addDanmu(AllDanmuModel model, DanmakuEntity entity) {
        // Room danmu need the room id and activity for their click handling.
        danmuAnimView.addDanmu(model, entity, mLiveModel.getAvRoomId(), getActivity());
    }

    @Override
    public void buildDanmaku(DanmakuEntity entity) {
        if (danmuAnimView != null) {
            danmuAnimView.addQuanzhanDanmu(false, entity);
        }
    }

    @Override
    public void addQuanzhanDanmu(boolean isSelf, DanmakuEntity entity) {
        danmuAnimView.addQuanzhanDanmu(isSelf, entity);
    }

    @Override
    public void addGameRewardDanmu(GameDanmakuModel model) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                danmuAnimView.addGameRewardDanmu(model);
            }
        } else {
            danmuAnimView.addGameRewardDanmu(model);
        }
    }

    @Override
    public void addGoddessRewardDanmu(GoddessDanmakuModel model) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                danmuAnimView.addGoddessRewardDanmu(model);
            }
        } else {
            danmuAnimView.addGoddessRewardDanmu(model);
        }
    }

    @Override
    public void addRedEnvelopeDanmu(RedEnvelopeModel model) {
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                danmuAnimView.addRedEnvelopeDanmu(model);
            }
        } else {
            danmuAnimView.addRedEnvelopeDanmu(model);
        }
    }

    @Override
    public void addTopDanmu(boolean isSelf, AllWorldModel model) {
        // With module_hide non-zero only the user's own top danmu shows.
        if (mEnterModel != null) {
            if (mEnterModel.getModule_hide() == 0) {
                danmuAnimView.addTopDanmu(isSelf, model);
            } else if (isSelf) {
                danmuAnimView.addTopDanmu(isSelf, model);
            }
        } else {
            danmuAnimView.addTopDanmu(isSelf, model);
        }
        // An own world-wide gift sent to a different room also plays here as a gift animation (cid
        // 2); the anchor id is compared with avRoomId parsed as an int.
        if (isSelf && model.getContents().getIs_overall() == 1
                && model.getContents().getAuid() != Integer.parseInt(mLiveModel.getAvRoomId())) {
            GiftAnimationModel animationModel = new GiftAnimationModel();
            animationModel.setSvga(model.getContents().getSvga());
            animationModel.setName(model.getContents().getGrab());
            animationModel.setUserName(model.getNickname());
            animationModel.setOtherName(model.getContents().getAnchor());
            animationModel.setCid(2);
            animationModel.setId(model.getContents().getGid());
            giftAnimView.startGiftAnim(animationModel, 2, model.getContents().getAnchor(), true);
        }
    }

    /**
     * Hook for gift notices from the danmu and gift views; empty here.
     */
    public void giftMessageNotice(GiftInfoMsgModel model) {
    }


    @Override
    public void showRedPoint(boolean isShow) {
        showViewerRedPoint(isShow);
    }

    @Override
    public void anchorOffLine(String msg) {
    }

    @Override
    public void anchorOnLine(boolean isHost) {

    }

    @Override
    public void dismissGiftDialog() {
    }

    @Override
    public void dogFinishMsg(String msgBody) {
    }

    @Override
    public void kickMySelf() {
    }

    public void onLiverTimeGoing(int liveTime) {
    }

    public void onViewerTimeGoing(int liveTime) {
    }

    /**
     * isShowRed ends as the opposite of isShow: showViewerRedPoint(true) sets it false and false
     * sets it true, and the bottom bar follows.
     */
    protected void showViewerRedPoint(boolean isShow) {
        isShowRed = true;
        if (isShow)
            isShowRed = false;

        if (mBottomView != null)
            mBottomView.setIsShowRedPoint(isShowRed);
    }


    @Override
    public void ackstageBan(boolean isRoomMute) {
        // Updates the mute flag to match and shows the matching toast.
        if (!isRoomMute) {
            ToastUtils.showToast(getContext(), "您禁言已被解除");
            setNowords(isRoomMute);
        } else {
            ToastUtils.showToast(getContext(), "您已被禁言了");
            setNowords(isRoomMute);
        }
    }

    /**
     * Only the boolean mute flag changes here; isNoSpeek is set separately through setNoSpeek.
     */
    private void setNowords(boolean isProhibited) {
        isNoWords = isProhibited;
    }
}
