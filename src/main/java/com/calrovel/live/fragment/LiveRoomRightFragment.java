/*
 * Runs the overlay on the right side of a live room: a banner carousel, a PK race countdown, a
 * free-gift button with a cooldown and remaining-use count, a timed red envelope, a
 * follow-or-watch red bag, and a fans check-in animation. The host screen feeds data through the
 * public init and set methods; these fill fields and views that initView looks up, so most of them
 * must run after the view exists. Taps go through onClick, either to dialogs or to the view model.
 * Results come back through the LiveData observers, update counters, and reach the host through
 * OnLiveRoomRightListener. Three CountDownTimers live in fields and are cancelled in onDestroy.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.live.ing.app.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.adapter.ImagePagerAdapter;
import com.calrovel.live.room.dialog.BaseWebDialog;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.viewmodel.FreeGiftViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CarouselViewPager;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.bean.BuyFreeGrabModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.dialog.RedBagReceiveDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;

import java.util.ArrayList;
import java.util.List;

//type=1 用户关注领取  type=2没有关注有领取时间
@NBSInstrumented
public class LiveRoomRightFragment extends com.galmeto.base.BaseFragment<FreeGiftViewModel> implements View.OnClickListener, RedEnvelopeDialog.OnRedEnvelopeListen {
    /**
     * The fragment's own copy of the banners; initBannerData clears and refills it, so the adapter
     * holds this list and not the caller's.
     */
    private ArrayList<BannerModel> bannerData = new ArrayList<>();
    private CarouselViewPager idViewpager;
    private TextView tvPKRaceTime;
    /**
     * Text shown in the PK tips dialog when the race timer is tapped; it stays empty until
     * initPkRaceData runs.
     */
    private String pkRaceTipStr = "";
    private PKTopRaceTipsDialog pkTopRaceTipsDialog;
    private CountDownTimer pKRaceCountDownTimer;
    private LinearLayout llFreeGift;//免费礼物布局
    /**
     * The current free-gift round. It is replaced when the view model reports that another round
     * can be given. onClick and makeGiftAnimationModel read it, and the send button only becomes
     * enabled after a round has been set.
     */
    private GetFreeGrabModel mFreeGrabModel;
    /**
     * Result of the last successful free-gift purchase; makeGiftAnimationModel reads its
     * multiplier, remaining coins and message.
     */
    private BuyFreeGrabModel buyFreeGrabModel;
    private CircleProgressBarView progressBarView;//圆圈控件
    private TextView tvCount;//连击次数
    private TextView tvTips;//免费礼物tips
    private ImageView ivSendFreeGift;//免费礼物头像
    private CountDownTimer freeGiftCountDownTimer;
    /**
     * Maximum of the cooldown ring; progress is timeMax minus the seconds left, so the ring fills
     * as the wait ends. For example, 450 s left gives a progress of 150 out of 600.
     */
    private int timeMax = 600;

    private FrameLayout flRedEnvelope;//红包布局
    private TextView tvRedEnvelopTime;//红包领取时间
    /**
     * Seconds left before the red envelope hides; setRedEnvelopeTime subtracts one on each call.
     */
    private int redEnvelopeTime = 0;

    private FrameLayout lfFansCheck;
    private SimpleWebpView fansCheckWebp;//粉丝打卡动画
    private TextView tvFansCheck1,tvFansCheck2;//动画用户名和排名

    private ConstraintLayout clRedBag;//抢红包
    private TextView tvRedBagTime;//红包领取时间
    private ImageView ivRedBag;//红包领取状态

    private WebBottomFragmentDialog baseWebBottomFragmentDialog;

    /**
     * 红包对话框
     */
    private RedEnvelopeDialog redEnvelopeDialog;
    private RedEnvelopeInfoModel redEnvelopeInfoModel;
    private RedBagReceiveDialog redBagReceiveDialog;
    private int remainSeconds;//剩余时间秒
    private int remainNum;//剩余次数

    /**
     * 1 after setRedBagFollow and 2 after setRedBagWatch; it is passed to the receive dialog when
     * the red bag is tapped.
     */
    private int redBagType = 1;//领取类型

    private CountDownTimer redBagTime;//领取时间
    /**
     * Milliseconds left on the red-bag watch timer, or 0 when no timer runs or it has finished; it
     * is passed to the receive dialog as its time.
     */
    private long count = 0;

    private LiveModel mLiveModel;

    /**
     * The string given by the last setRedBagFollow or setRedBagWatch call; setReceive forwards it
     * to the receive dialog.
     */
    private String flag = "";

    private boolean mIsFollow = false;//是否已关注
    private boolean mIsShowFreeGift = false;//是否显示免费礼物

    @Override
    protected int requestLayoutId() {
        return com.calrovel.live.R.layout.fragment_lunbo;
    }

    @Override
    protected void initView(View view) {
        idViewpager = view.findViewById(R.id.id_viewpager);
        tvPKRaceTime = view.findViewById(com.calrovel.live.R.id.tvPKRaceTime);
        //免费礼物
        llFreeGift = view.findViewById(com.calrovel.live.R.id.llFreeGift);
        progressBarView = view.findViewById(com.calrovel.live.R.id.myProgressBar);
        ivSendFreeGift = view.findViewById(com.calrovel.live.R.id.ivSendFreeGift);
        tvTips = view.findViewById(com.calrovel.live.R.id.tvTips);
        tvCount = view.findViewById(com.calrovel.live.R.id.tvCount);
        //红包布局
        flRedEnvelope = view.findViewById(com.calrovel.live.R.id.flRedEnvelope);
        tvRedEnvelopTime = view.findViewById(com.calrovel.live.R.id.tvRedEnvelopTime);

        //粉丝打卡动画
        fansCheckWebp = view.findViewById(com.calrovel.live.R.id.fansCheckWebp);
        tvFansCheck1 = view.findViewById(com.calrovel.live.R.id.tvFansCheck1);
        tvFansCheck2 = view.findViewById(com.calrovel.live.R.id.tvFansCheck2);
        lfFansCheck = view.findViewById(com.calrovel.live.R.id.lfFansCheck);

        //抢红包
        clRedBag = view.findViewById(com.calrovel.live.R.id.cl_red_bag);
        tvRedBagTime = view.findViewById(com.calrovel.live.R.id.tv_red_bag_time);
        ivRedBag = view.findViewById(com.calrovel.live.R.id.iv_red_bag);

        ivSendFreeGift.setEnabled(false);
        ivSendFreeGift.setOnClickListener(this);

        tvPKRaceTime.setOnClickListener(this);

        flRedEnvelope.setOnClickListener(this);
        clRedBag.setOnClickListener(this);


        progressBarView.setColor(getResources().getColor(com.calrovel.live.R.color.transparent), getResources().getColor(com.calrovel.live.R.color.color_EED29F));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
    }

    /**
     * 初始化轮播数据
     * @param bannerData
     * @param agentId
     */
    public void initBannerData(List<BannerModel> bannerData, String agentId){
        // Before initView the pager is null, so banner data is dropped rather than cached for
        // later.
        if(idViewpager==null){
            return;
        }
        this.bannerData.clear();
        this.bannerData.addAll(bannerData);
        setBannerData(this.bannerData,agentId);
    }


    public void goneRedBag(){
        clRedBag.setVisibility(View.GONE);
    }

    /**
     * Refreshes the receive dialog from the last tap with the current flag; it does nothing if no
     * dialog has been shown yet.
     */
    public void setReceive(){
        if(redBagReceiveDialog!=null){
            redBagReceiveDialog.getReceiveInfo(flag);
        }
    }

    /**
     * Shows the red bag with the claim icon when already following and the follow-to-claim icon
     * otherwise; it does not stop a watch timer that is already running.
     */
    public void setRedBagFollow(String flag,boolean isFollow){
        this.flag = flag;
        this.mIsFollow = isFollow;
        redBagType = 1;
        clRedBag.setVisibility(View.VISIBLE);
        if(isFollow){
            ivRedBag.setBackgroundResource(com.calrovel.live.R.drawable.live_icon_lq_n);
        }else {
            ivRedBag.setBackgroundResource(com.calrovel.live.R.drawable.live_icon_gzlq_n);
        }
    }

    public void setRedBagWatch(long time,String flag){
        this.flag = flag;
        redBagType = 2;
        clRedBag.setVisibility(View.VISIBLE);
        ivRedBag.setBackgroundResource(com.calrovel.live.R.drawable.live_icon_djs_n);
        tvRedBagTime.setVisibility(View.VISIBLE);
        // A zero wait shows the claimable icon at once instead of starting a countdown.
        if(time==0){
            ivRedBag.setBackgroundResource(com.calrovel.live.R.drawable.live_icon_lq_n);
        }else {
            // Only one watch timer runs at a time. A second call while it is running updates flag
            // and type but keeps the old countdown. For example, time=90 gives a timer of 90000 ms
            // that ticks every second.
            if(redBagTime==null) {
                redBagTime = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Keeps the remaining milliseconds so a tap can hand the live remaining
                        // time to the receive dialog.
                        count = millisUntilFinished;
                        tvRedBagTime.setText(TimeUtil.secToTime((int)(millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        redBagTime.cancel();
                        // Clearing the field lets the next setRedBagWatch start a fresh timer.
                        redBagTime = null;
                        ivRedBag.setBackgroundResource(com.calrovel.live.R.drawable.live_icon_lq_n);
                        tvRedBagTime.setVisibility(View.GONE);
                        count = 0;
                    }
                };
                redBagTime.start();
            }
        }

    }

    //展示红包领取对话框
    private void showRedBagReceiveDialog(int type,long time){
        // A new dialog is built for each tap and kept in the field so setReceive can reach it. Its
        // follow and receive callbacks go straight to the host listener, so that listener must be
        // set first.
        redBagReceiveDialog = new RedBagReceiveDialog(type,time,mIsFollow);
        redBagReceiveDialog.setFollowListener(new RedBagReceiveDialog.OnFollowListener() {
            @Override
            public void follow() {
                onLiveRoomRightListener.follow();
            }

            @Override
            public void receive(boolean isSuccess) {
                onLiveRoomRightListener.receive(isSuccess);
            }
        });
        redBagReceiveDialog.show(getSupportFM());
    }

    /**
     * 展示粉丝打卡动画
     * @param bean
     */
    public void showFansCheckWebp(FansCheckMsgModel bean){
        // Before initView the container is null and the event is ignored.
        if(lfFansCheck!=null) {
            lfFansCheck.setVisibility(View.VISIBLE);
            fansCheckWebp.loadRes(com.calrovel.live.R.drawable.fans_group_check);
            fansCheckWebp.setAutoPlay(true);
            // When the check-in is the current user's own, the name line is blank and a success
            // text with the rank is shown; for anyone else, the nickname and rank are shown.
            if(bean.getMsg().getUid()==UserInfoManager.INSTANCE.getUserId()){
                tvFansCheck1.setText("");
                tvFansCheck2.setText(String.format("打卡成功，今日第%s名哦～",bean.getMsg().getRank()));
            }else {
                tvFansCheck1.setText(bean.getMsg().getNickname());
                tvFansCheck2.setText(String.format("成为今日打卡第%s名",bean.getMsg().getRank()));
            }
            fansCheckWebp.setWebpPlayListener(new SimpleWebpView.WebpPlayListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    // The container hides itself when playback stops; each call replaces this
                    // listener.
                    lfFansCheck.setVisibility(View.GONE);
                }
            });
        }
    }

    //设置轮播数据
    private void setBannerData(ArrayList<BannerModel> bannerData,String agentId){
        // A new adapter is built on every banner update. Its click builds a web model from the
        // banner's href, title and the given agentId, and opens it only when the href is
        // non-empty.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getContext(), idViewpager, bannerData, new ImagePagerAdapter.setOnClickListener() {
            @Override
            public void onClick(BannerModel bannerModel) {

                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = bannerModel.getHref();
                webTransportModel.title = bannerModel.getTitle();
                webTransportModel.agentId = agentId;

                if(!webTransportModel.url.isEmpty()) {
                    showLiveRoomWebDialog(webTransportModel);
                }

            }
        },0f);
        idViewpager.setOffscreenPageLimit(3);
        idViewpager.setAdapter(imagePagerAdapter);
        idViewpager.setTimeOut(3);
        idViewpager.setPageTransformer(true,null);
        idViewpager.setHasData(true);
        idViewpager.startTimer();
    }


    /**
     * The web dialog is created once and reused. The room listener is replaced on every call, but
     * a new web model is set and shown only if the dialog is not already added, so a second tap
     * while it is open changes nothing visible.
     */
    public synchronized void showLiveRoomWebDialog(WebTransportModel webTransportModel) {
        if(baseWebBottomFragmentDialog==null){
            baseWebBottomFragmentDialog=new WebBottomFragmentDialog();
            baseWebBottomFragmentDialog.setIsBackgroundGone();
            baseWebBottomFragmentDialog.setLayout(com.calrovel.live.R.layout.dialog_fragment_liveroom_web);
        }
        baseWebBottomFragmentDialog.setOnRoomListener(new BaseWebDialog.onRoomListener() {
            @Override
            public void onGoRoom(String roomId) {
                // Room jumps from the web page reach the host only if a listener is set.
                if(onLiveRoomRightListener!=null){
                    onLiveRoomRightListener.onGoRoom(roomId);
                }
            }
        });
        if (!baseWebBottomFragmentDialog.isAdded()) {
            baseWebBottomFragmentDialog.setWebModel(webTransportModel);
            baseWebBottomFragmentDialog.show(getChildFragmentManager());
        }
    }

    public void setVisible(boolean isVisible){
        if(idViewpager!=null) {
            idViewpager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void initPkRaceData(String pkRaceTipStr,int pkRaceSeconds){
        this.pkRaceTipStr = pkRaceTipStr;
        setPkRaceData(pkRaceSeconds);
    }

    public void setPKRaceVisible(boolean isVisible){
        if(tvPKRaceTime!=null){
            tvPKRaceTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The live model and visibility flag are stored even when the model is null; in that case the
     * UI is left as it was.
     */
    public void initFreeGiftData(GetFreeGrabModel model, LiveModel liveModel,boolean isFreeGiftVisible) {
        this.mFreeGrabModel = model;
        this.mLiveModel = liveModel;
        this.mIsShowFreeGift = isFreeGiftVisible;
        if(this.mFreeGrabModel!=null){
            setFreeGiftData();
        }
    }

    public void setFreeGiftVisible(boolean isVisible){
        if(llFreeGift!=null){
            llFreeGift.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        // Any running cooldown timer is cancelled here, including when showing. setFreeGiftData
        // relies on this so a new round never runs two timers. Hiding the button also stops the
        // timer, and showing it again does not restart it.
        if(freeGiftCountDownTimer!=null){
            freeGiftCountDownTimer.cancel();
            freeGiftCountDownTimer=null;
        }
    }

    /**
     * Combo counter for the free gift: it starts at 1 for each round, goes up after each
     * successful send, and is reset to 1 five seconds after the first send of a burst.
     */
    int gitftCount;
    private GiftAnimationModel makeGiftAnimationModel(){
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setCid(mFreeGrabModel.getCid());

        GiftAnimationModel.DataBean data = new GiftAnimationModel.DataBean();
        // Multiplier shown in the animation is combo times the purchase multiplier; for example,
        // combo 3 with multiplier 2 gives "6".
        data.setMutil(String.valueOf(gitftCount * buyFreeGrabModel.getMutil()));
        data.setRemainCoins(buyFreeGrabModel.getRemainCoins());
        data.setShowMsg(buyFreeGrabModel.getShowMsg());

        GiftModel gift = new GiftModel();
        gift.setId(String.valueOf(mFreeGrabModel.getGrabid()));
        gift.setCid(String.valueOf(mFreeGrabModel.getCid()));
        gift.setImg(mFreeGrabModel.getImg());
        gift.setPrice(String.valueOf(mFreeGrabModel.getPrice()));
        gift.setCharge_assign("0");
        gift.setIs_luck("0");
        gift.setName(mFreeGrabModel.getName());
        gift.setComment(mFreeGrabModel.getComment());
        gift.setMulti_click("0");

        // The total passed is combo times the round's multi-click; for example, combo 2 with
        // multi-click 10 gives 20.
        return giftAnimationModel.makeGiftAnimationModel(data,
                gift,mLiveModel.getHost().getUsername(),mLiveModel.getHost().getUid(),
                UserInfoManager.INSTANCE.getUserInfo(),String.valueOf(mFreeGrabModel.getMulticlick()),
                gitftCount*mFreeGrabModel.getMulticlick(),1);
    }

    //设置免费礼物数据
    private void setFreeGiftData(){
        // Each new round starts the combo from 1 and first applies visibility, which also cancels
        // any earlier cooldown.
        gitftCount = 1;
        if(mIsShowFreeGift){
            setFreeGiftVisible(true);
        }else {
            setFreeGiftVisible(false);
        }
        remainSeconds = mFreeGrabModel.getTime_remain();//剩余时间
        remainNum = mFreeGrabModel.getNum_remain();//剩余次数
        progressBarView.setMax(timeMax);
        progressBarView.setProgress(timeMax - remainSeconds);
        GlideHelper.loadCircle(ivSendFreeGift,mFreeGrabModel.getImg());
        // With no wait left the button is enabled at once and shows the remaining uses and the
        // multi-click count. Otherwise the count label hides and the button stays disabled until
        // the cooldown ends.
        if(remainSeconds==0){
            ivSendFreeGift.setEnabled(true);
            tvTips.setText("剩余" + remainNum + "次");
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("X"+mFreeGrabModel.getMulticlick());
        }else {
            tvCount.setVisibility(View.GONE);
            startCountDownTime(remainSeconds);
        }
    }

    //PK赛数据
    private void setPkRaceData(int pkRaceSeconds){
        // Non-positive seconds leave the label untouched; seconds are converted to milliseconds
        // because startCountTime takes milliseconds.
        if(pkRaceSeconds>0){
            tvPKRaceTime.setVisibility(View.VISIBLE);
            startCountTime(pkRaceSeconds*1000);
        }
    }

    public void initRedEnvelopeData(RedEnvelopeInfoModel model){
        this.redEnvelopeInfoModel = model;
        if(this.redEnvelopeInfoModel!=null){
            setRedEnvelopeData();
        }
    }

    //红包数据
    private void setRedEnvelopeData(){
        // A zero value leaves the envelope hidden but does not hide one that is already visible.
        redEnvelopeTime = redEnvelopeInfoModel.getGoddessRedPack();
        if(redEnvelopeTime!=0){
            flRedEnvelope.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getBuyFreeGrabLiveData().observe(this,(resultModel -> {
            // Only code 200 counts as a successful send; on any other result, remainNum and the
            // combo are left unchanged.
            if(resultModel!=null && resultModel.code == 200){
                buyFreeGrabModel = resultModel.data;
                remainNum--;
                if(onLiveRoomRightListener!=null){
                    onLiveRoomRightListener.afterSendFreeGift(false,makeGiftAnimationModel());
                    // Only the first send of a burst schedules the reset, and that runnable is
                    // never removed. So sends at 0 s, 1 s and 2 s animate as combos 1, 2 and 3,
                    // and the counter returns to 1 at 5 s no matter what comes later.
                    if(gitftCount==1){
                        //5秒后重置连击计数
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gitftCount = 1;
                            }
                        },5000L);
                    }
                    // With no listener set, no animation is sent and the combo does not grow.
                    gitftCount++;
                }

                //免费礼物剩余次数
                if(remainNum==0){
                    tvTips.setText("剩余" +remainNum+ "次");
                    viewModel.iscanbuyfreegrab();
                    ivSendFreeGift.setEnabled(false);
                }else if(remainNum>0){
                    tvTips.setText("剩余" +remainNum+ "次");
                }
            }
        }));

        viewModel.getFreeGrabLiveData().observe(this,( resultModel -> {
            if(resultModel!=null && resultModel.code == 200){
                // If a new round exists, it replaces the model and restarts the cooldown, and a
                // zero wait finishes at once and enables the button. Otherwise the host is told
                // with true and a null model.
                if(resultModel.data.isIscangive()){
                    mFreeGrabModel = resultModel.data;
                    remainSeconds = mFreeGrabModel.getTime_remain();
                    remainNum = mFreeGrabModel.getNum_remain();
                    tvCount.setVisibility(View.GONE);
                    startCountDownTime(remainSeconds);
                }else{
                    if(onLiveRoomRightListener!=null){
                        onLiveRoomRightListener.afterSendFreeGift(true,null);
                    }
                }
            }
        }));
    }

    //免费礼物倒计时
    private void startCountDownTime(int seconds) {
        // Multiplying by 1000L keeps the duration in long arithmetic.
        freeGiftCountDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTips.setText(Utility.secToTime2(millisUntilFinished / 1000));
                progressBarView.setProgress(timeMax - (int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // When the cooldown ends, the button is enabled and the remaining uses and the
                // multi-click label are shown again.
                ivSendFreeGift.setEnabled(true);
                tvTips.setText("剩余" + remainNum + "次");
                progressBarView.setProgress(timeMax);
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("X"+mFreeGrabModel.getMulticlick());
                cancel();

            }
        };
        freeGiftCountDownTimer.start();
    }

    //pk赛倒计时，参数为毫秒
    private void startCountTime(int seconds) {
        if (pKRaceCountDownTimer == null) {
            pKRaceCountDownTimer = new CountDownTimer(seconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvPKRaceTime.setText(TimeUtil.secToTime((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    pKRaceCountDownTimer.cancel();
                    pKRaceCountDownTimer = null;
                    tvPKRaceTime.setVisibility(View.GONE);
                }
            };
            pKRaceCountDownTimer.start();
        }
    }

    /**
     * Each call subtracts one second and updates the label; for example, 3 becomes "2S后消失". At 0
     * the envelope hides, and later calls do nothing.
     */
    public void setRedEnvelopeTime(){
        if(redEnvelopeTime > 0){
            redEnvelopeTime--;
            tvRedEnvelopTime.setText(redEnvelopeTime + "S后消失");
            if(redEnvelopeTime == 0){
                flRedEnvelope.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The red envelope dialog is created once and reused; its listener and current envelope data
     * are set again each time it is shown, and it is skipped while it is already added.
     */
    public synchronized void showRedEnvelopeDialog() {
        if(redEnvelopeDialog==null){
            redEnvelopeDialog=new RedEnvelopeDialog();
        }
        if (!redEnvelopeDialog.isAdded()) {
            redEnvelopeDialog.setOnRedEnvelopeListen(this);
            redEnvelopeDialog.setData(redEnvelopeInfoModel);
            redEnvelopeDialog.show(getSupportFM());
        }
    }

    @Override
    public void redEnvelopeOpened(String id) {
        // The envelope hides and the id is forwarded only when a host listener exists; without
        // one, it stays on screen.
        if(onLiveRoomRightListener!=null){
            flRedEnvelope.setVisibility(View.GONE);
            onLiveRoomRightListener.afterOpenRedEnvelope(id);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case com.calrovel.live.R.id.ivSendFreeGift://免费礼物点击事件
                // Sends the purchase request with the host uid, grab id, multi-click and round;
                // the outcome arrives in the buy observer.
                viewModel.buyfreegrab(mLiveModel.getHost().getUid(),mFreeGrabModel.getGrabid(),mFreeGrabModel.getMulticlick(),mFreeGrabModel.getRound());
                break;
            case com.calrovel.live.R.id.flRedEnvelope://红包点击监听
                showRedEnvelopeDialog();
                break;
            case com.calrovel.live.R.id.tvPKRaceTime:
                // The tips dialog is created lazily and shown with the stored race text only when
                // it is not already showing.
                if (null == pkTopRaceTipsDialog) {
                    pkTopRaceTipsDialog = new PKTopRaceTipsDialog();
                }

                if (!pkTopRaceTipsDialog.isAdded()) {
                    pkTopRaceTipsDialog.setData(" ",pkRaceTipStr);
                    pkTopRaceTipsDialog.show(getChildFragmentManager(), "pkTopRaceTipsDialog");
                }
                break;
            case com.calrovel.live.R.id.cl_red_bag:
                // Passes the current type and the remaining watch time in milliseconds, which is 0
                // when no timer is running.
                showRedBagReceiveDialog(redBagType,count);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three timers are cancelled and cleared so their callbacks stop writing to views
        // after the fragment is destroyed.
        if (pKRaceCountDownTimer != null) {
            pKRaceCountDownTimer.cancel();
            pKRaceCountDownTimer = null;
        }
        if (freeGiftCountDownTimer != null) {
            freeGiftCountDownTimer.cancel();
            freeGiftCountDownTimer = null;
        }
        if (redBagTime != null) {
            redBagTime.cancel();
            redBagTime = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnLiveRoomRightListener{
        /**
         * code is true only when no further free round is available, with a null model; otherwise
         * it is false and carries the send animation.
         */
        void afterSendFreeGift(Boolean code, GiftAnimationModel giftAnimationModel);//免费领取礼物动画
        void afterOpenRedEnvelope(String id);//开启红包

        void onGoRoom(String agentId);
        void follow();
        void receive(boolean isSuccess);
    }

    /**
     * Public and possibly null: several calls check it, but the red-bag dialog callbacks do not.
     */
    public OnLiveRoomRightListener onLiveRoomRightListener;

    public void setOnLiveRoomRightListener(OnLiveRoomRightListener onLiveRoomRightListener) {
        this.onLiveRoomRightListener = onLiveRoomRightListener;
    }
}
