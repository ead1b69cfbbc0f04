/*
 * Builds the top bar of a live room: it inflates the header layout, loads host details and
 * counters into it, and forwards every tap to one OnTopViewClickListener, picking the callback by
 * the tapped view's id. Two looping flip effects run on it, driven by isStop and the AnimatorSet
 * fields. One flips the rank labels; the other swaps the diamond and luck-coin labels, each pass
 * starting the next from its end listener. initData must run before anything reads mLiveModel, and
 * setRoomInfoData then fills ranks and badges and restarts the flips. A chronometer reports
 * elapsed seconds, a CountDownTimer drives the PK race label, and ON_DESTROY stops all of these.
 */
package com.calrovel.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.adapter.MemberOnlineAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间顶部View
 */
@NBSInstrumented
public class LiveRoomTopView extends RelativeLayout implements LifecycleObserver, View.OnClickListener {

    /**
     * The online adapter is built on this same list object, so updates must clear and refill it in
     * place; swapping in a new list would leave the adapter showing stale rows.
     */
    private List<MemberModel> mMemberList = new ArrayList<>();
    private RecyclerView onlineRecycler;
    private Button btnFollow;
    private Button btnMoreOnline;
    private MemberOnlineAdapter onlineAdapter;
    private Chronometer chronometer;
    private TextView btnLiveReport;
    private TextView tvMyDiamond;
    private TextView hostId;
    private MarqueTextView adminUserName;
    private ImageView headImg;
    private TextView tvHotTop;//热门榜
    private TextView tvEightHour;//八点档
    private TextView tvPKTop;//PK榜
    private boolean isPKTopShow = false;//是否显示PK榜
    private TextView tvFansChat;
    private TextView tvFansCheck;
    private FrameLayout flTodayReward;
    private RelativeLayout rlIcons;
    private ImageView ivFistPollenTip; //首次采粉
    private TextView tvTodayReward;
    private ImageView ivTodayReward;
    /**
     * Loaded once in the constructor from the rank in/out animator resources;
     * startFirstAnimation1/2 retarget them on each pass.
     */
    private AnimatorSet mFirstRightOutSet;
    private AnimatorSet mFirstLeftInSet;
    /**
     * Replaced by a new set on every setAnimatorOne call; mLeftInSet is only ever created empty by
     * setAnimators.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private TextView tvLuckGiftCoin;
    private SimpleWebpView webpBaiSheng;    //  百生信息
    private ImageView ivBaiSheng;   //  百生图标

    private boolean mIsFollow;

    private LiveModel mLiveModel;//直播间信息
    private OnTopViewClickListener mListener;

    private boolean mIsLiver;

    private ImageView ivLiveTag;
    private OnTimeTickListener mOnTimeTickListener;
    private ImageView ivTopMore;
    private ImageView ivSingleDog;
    private boolean isSingleDogSwitch = false;

    private boolean isWebpBaiShengVisible = false;  //  是否显示百生层
    private LottieAnimationView ivRaider;
    private boolean isShowPKRace = false;
    private FrameLayout flPKRace;
    private TextView tvPKRaceTime;
    private ImageView ivPickGoddess;
    private String pkRaceTipStr = "";

    /**
     * Non-null only while a PK race countdown runs; startCountTime refuses to start a second one,
     * and onFinish and onDestroy reset it to null.
     */
    private CountDownTimer pKRaceCountDownTimer;

    /**
     * Every findViewById must finish before the helper calls below, because those helpers read the
     * fields they fill.
     */
    public LiveRoomTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.live_room_headview, null);
        chronometer = (Chronometer) view.findViewById(R.id.liveTime);
        btnFollow = (Button) view.findViewById(com.galmeto.im.R.id.btnFollow);
        headImg = (ImageView) view.findViewById(com.galmeto.im.R.id.headImg);
        onlineRecycler = (RecyclerView) view.findViewById(R.id.grid_online);
        btnMoreOnline = (Button) view.findViewById(R.id.btn_online);
        adminUserName = (MarqueTextView) view.findViewById(R.id.adminUserName);
        tvMyDiamond = (TextView) view.findViewById(R.id.tvMyDiamond);
        btnLiveReport = (TextView) view.findViewById(R.id.btnLiveReport);
        hostId = (TextView) view.findViewById(R.id.hostId);
        tvLuckGiftCoin = (TextView) view.findViewById(R.id.tvLuckGiftCoin);
        ivSingleDog = (ImageView) view.findViewById(R.id.ivSingleDog);
        btnFollow.setOnClickListener(this);
        btnMoreOnline.setOnClickListener(this);
        tvMyDiamond.setOnClickListener(this);
        btnLiveReport.setOnClickListener(this);
        headImg.setOnClickListener(this);
        tvHotTop = (TextView) view.findViewById(R.id.tvHotTop);
        tvEightHour = (TextView) view.findViewById(R.id.tvEightHour);
        tvPKTop = (TextView) view.findViewById(R.id.tvPKTop);
        tvFansChat = (TextView) view.findViewById(R.id.tvFansChat);
        tvFansChat.setOnClickListener(this);
        tvPKTop.setOnClickListener(this);
        tvEightHour.setOnClickListener(this);
        ivLiveTag = view.findViewById(R.id.ivLiveTag);
        ivBaiSheng = (ImageView) view.findViewById(R.id.ivBaiSheng);
        ivBaiSheng.setOnClickListener(this);
        tvTodayReward = (TextView) view.findViewById(R.id.tvTodayReward);
        ivTopMore = (ImageView) view.findViewById(R.id.ivTopMore);
        ivTopMore.setOnClickListener(this);
        ivPickGoddess = (ImageView) view.findViewById(R.id.ivPickGoddess);
        flPKRace = (FrameLayout) view.findViewById(R.id.flPKRace);
        flPKRace.setOnClickListener(this);
        tvPKRaceTime = (TextView) view.findViewById(R.id.tvPKRaceTime);
        ivPickGoddess.setOnClickListener(this);
        ivTodayReward = (ImageView) view.findViewById(R.id.ivTodayReward);
        ivTodayReward.setOnClickListener(this);
        tvFansCheck = (TextView) view.findViewById(R.id.tvFansCheck);
        tvFansCheck.setOnClickListener(this);
        flTodayReward = (FrameLayout) view.findViewById(R.id.flTodayReward);
        rlIcons = view.findViewById(R.id.rlIcons);
        ivRaider = view.findViewById(R.id.ivRaider);
        ivRaider.setOnClickListener(this);
        tvLuckGiftCoin.setOnClickListener(this);
        ivFistPollenTip = view.findViewById(R.id.ivFistPollenTip);
        webpBaiSheng = (SimpleWebpView) view.findViewById(R.id.webpBaiSheng);
        ivSingleDog.setOnClickListener(this);
        // Starting unselected means setTopIconMore hides the expandable icon row until the user
        // taps the more icon.
        ivTopMore.setSelected(false);
        setTopIconMore();
        setCameraDistance();
        // The asset font is applied only to the today-reward amount.
        Typeface about = Typeface.createFromAsset(getContext().getAssets(), "Impact.ttf");
        tvTodayReward.setTypeface(about);
        moreAnimator();
        timeGoing();
        this.setMemberRecyclerView();
        // These sets must exist before setRoomInfoData reaches startFirstAnimation1, which cancels
        // and retargets them without a null check.
        if (mFirstRightOutSet == null) {
            mFirstRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);

        }
        if (mFirstLeftInSet == null) {
            mFirstLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);

        }
        // The inflated tree is built with a null parent, so it is attached here as this layout's
        // only child.
        this.addView(view);
    }

    /**
     * Rebuilds the elapsed time from the chronometer's displayed text. Text of 7 or more
     * characters is read as H:MM:SS, so "1:02:03" gives 3600 + 120 + 3 = 3723. Exactly 5
     * characters is read as MM:SS, so "05:30" gives 330. Any other length returns 0.
     */
    private int getChronometerSeconds(Chronometer ch) {
        String str = ch.getText().toString();
        int timeFormatLenth = str.length();
        int seconds = 0;
        int minutes = 0;
        int hour = 0;
        if (timeFormatLenth >= 7) {
            String[] ms = str.split(":");
            hour = Integer.parseInt(ms[0]) * 3600;
            minutes = Integer.parseInt(ms[1]) * 60;
            seconds = Integer.parseInt(ms[2]);
        } else if (timeFormatLenth == 5) {
            String[] ms = str.split(":");
            minutes = Integer.parseInt(ms[0]) * 60;
            seconds = Integer.parseInt(ms[1]);
        }
        int totalSeconds = hour + minutes + seconds;
        return totalSeconds;
    }

    private ObjectAnimator moreAnimator;

    /**
     * Makes the more icon shake side to side without end: 10 px left, centre, 10 px right, centre,
     * over 1200 ms at constant speed. onDestroy cancels it.
     */
    private void moreAnimator() {
        float shake = 10F;
        moreAnimator = ObjectAnimator.ofFloat(ivTopMore, "translationX", -shake, 0, shake, 0, -shake);
        moreAnimator.setDuration(1200);// 设置动画时间
        moreAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        moreAnimator.setInterpolator(new LinearInterpolator());
        moreAnimator.start();
    }

    private ObjectAnimator objectAnimator5;
    private ObjectAnimator objectAnimator4;
    private ObjectAnimator objectAnimator3;
    private ObjectAnimator objectAnimator2;
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator6;
    private ObjectAnimator objectAnimator7;
    private ObjectAnimator objectAnimator8;
    private ObjectAnimator objectAnimator9;
    private ObjectAnimator objectAnimator10;

    /**
     * Flips one label away while the other flips in. inView turns 0 to 180 degrees on X while
     * fading out; outView turns -180 to 0 while fading in. Each animator lasts 2000 ms and repeats
     * forever in REVERSE, so the pair keeps trading places. The set itself waits 2000 ms before it
     * starts.
     */
    private void setAnimatorOne(View inView, View outView) {

        objectAnimator1 = ObjectAnimator.ofFloat(inView, "rotationX", 0.0f, 180.0f);
        objectAnimator1.setDuration(2000);//设置动画时间
        objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator2 = ObjectAnimator.ofFloat(inView, "alpha", 1F, 0F);
        objectAnimator2.setDuration(2000);//设置动画时间
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator2.setRepeatMode(ObjectAnimator.REVERSE);

        objectAnimator4 = ObjectAnimator.ofFloat(outView, "rotationX", -180.0f, 0f);
        objectAnimator4.setDuration(2000);// 设置动画时间
        objectAnimator4.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator4.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator5 = ObjectAnimator.ofFloat(outView, "alpha", 0F, 1F);
        objectAnimator5.setDuration(2000);// 设置动画时间
        objectAnimator5.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator5.setRepeatMode(ObjectAnimator.REVERSE);
        // Cancelling the old set first stops its endlessly repeating animators; otherwise they
        // would keep driving the labels alongside the new set. mRightOutSet must already be
        // non-null here, which setAnimators ensures.
        mRightOutSet.cancel();
        mRightOutSet = new AnimatorSet();
        mRightOutSet.setStartDelay(2000);
        mRightOutSet.play(objectAnimator1).with(objectAnimator2)
                .with(objectAnimator4).with(objectAnimator5);

    }

    /**
     * Together with firstAnimation2 this forms a ping-pong: the end of each pass starts the other
     * pass. isStop, set by stop(), breaks the loop.
     */
    private AnimatorListenerAdapter firstAnimation1 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop)
                return;
            startFirstAnimation2();
        }
    };

    private AnimatorListenerAdapter firstAnimation2 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {

            if (isStop)
                return;
            startFirstAnimation1();
        }
    };

    /**
     * onClick opens the eight-hour rank only while this is 1.
     */
    private int animationStatus = 1;
    /**
     * 1 while the phase from startFirstAnimation1 runs and 2 during startFirstAnimation2's phase;
     * a tap on the luck-coin label reads it to choose between clickGuard and clickLuckCoin.
     */
    private int animationFirstStatus = 1;
    private boolean isStop = false;


    /**
     * Clears isStop so the flip loops may run again after stop(), creates the rank sets if absent,
     * and shows exactly one of the PK and hot labels according to isPKTopShow.
     */
    private void setAnimators() {
        isStop = false;
        if (mRightOutSet == null) {
            mRightOutSet = new AnimatorSet();
        }
        if (mLeftInSet == null) {
            mLeftInSet = new AnimatorSet();
        }
        if (this.isPKTopShow) {
            tvPKTop.setVisibility(View.VISIBLE);
            tvHotTop.setVisibility(View.GONE);
        } else {
            tvPKTop.setVisibility(View.GONE);
            tvHotTop.setVisibility(View.VISIBLE);
        }
    }

    private void startFirstAnimation1() {
        animationFirstStatus = 1;
        // Listeners are removed before cancel because cancelling a running set fires
        // onAnimationEnd; the old listener would then start the other pass and recurse. Only the
        // out-set carries a listener, so its end alone drives the alternation.
        mFirstRightOutSet.removeAllListeners();
        mFirstRightOutSet.cancel();
        mFirstLeftInSet.cancel();
        mFirstRightOutSet.addListener(firstAnimation1);
        mFirstRightOutSet.setTarget(tvMyDiamond);
        mFirstLeftInSet.setTarget(tvLuckGiftCoin);
        // The 2000 ms delay holds each label on screen before it flips.
        mFirstRightOutSet.setStartDelay(2000);
        mFirstLeftInSet.setStartDelay(2000);
        mFirstRightOutSet.start();
        mFirstLeftInSet.start();
    }

    private void startFirstAnimation2() {
        animationFirstStatus = 2;
        mFirstRightOutSet.removeAllListeners();
        mFirstRightOutSet.cancel();
        mFirstLeftInSet.cancel();
        mFirstRightOutSet.addListener(firstAnimation2);
        mFirstRightOutSet.setTarget(tvLuckGiftCoin);
        mFirstLeftInSet.setTarget(tvMyDiamond);
        mFirstRightOutSet.setStartDelay(2000);
        mFirstLeftInSet.setStartDelay(2000);
        mFirstRightOutSet.start();
        mFirstLeftInSet.start();
    }


    /**
     * Picks the flip pair from isPKTopShow: PK rank against the eight-hour rank when it is shown,
     * otherwise eight-hour against hot rank.
     */
    private void startRankAnimation1() {
        if (this.isPKTopShow) {
            setAnimatorOne(tvPKTop, tvEightHour);
        } else {
            setAnimatorOne(tvEightHour, tvHotTop);
        }
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * 创建前屏幕观察者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        // Only logs; creation needs no work here.
        DebugLogs.d("ON_CREATE");
    }

    /**
     * 创建后屏幕观察者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        DebugLogs.d("ON_RESUME");
    }


    /**
     * 销毁屏幕观察者
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Stops every timer and endless animation this view started, so none keep ticking after
        // the owner is destroyed.
        chronometer.stop();
        if (moreAnimator != null) {
            moreAnimator.cancel();
        }
        if (pKRaceCountDownTimer != null) {
            pKRaceCountDownTimer.cancel();
            pKRaceCountDownTimer = null;
        }
        // stop() sets isStop before cancelling, so the end callbacks fired by cancel do not start
        // a new pass.
        stop();
        DebugLogs.d("ON_DESTROY");
    }

    public void setBtnFollowGone() {
        btnFollow.setVisibility(View.GONE);
        btnFollow.setEnabled(false);
    }

    public void setBtnFollowVisible() {
        btnFollow.setVisibility(View.VISIBLE);
        btnFollow.setEnabled(true);
    }

    public void setTodayRewardViewGone() {
        flTodayReward.setVisibility(View.GONE);
        rlIcons.setVisibility(View.GONE);
    }

    public void setTodayRewardViewVisible() {
        flTodayReward.setVisibility(View.VISIBLE);
        rlIcons.setVisibility(View.VISIBLE);
        // The Bai Sheng layer comes back only if setWebpBaiSheng last enabled it.
        if (isWebpBaiShengVisible) {
            webpBaiSheng.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the elapsed live time in whole seconds on each chronometer tick.
     */
    public interface OnTimeTickListener {
        void timeTick(int seconds);
    }

    public void setOnTimeTickListener(OnTimeTickListener listener) {
        this.mOnTimeTickListener = listener;
    }

    /**
     * Each tap that reaches onClick goes through one of these methods; onClick skips the call when
     * no listener is set.
     */
    public interface OnTopViewClickListener {

        void clickMoreMembers();

        void clickAnchorHead();

        void clickMember(String uid, String hostId);

        void clickAnchorMoreMembers();

        void payAttentionTo();

        void reportAnchor();

        void clickEightHourRank();

        void clickGuard();

        void clickFansChat();

        void clickLuckCoin();

        void clickFansCheck();

        void clickPKTopRace(int type, String content);

        void clickBaiSheng();

        void clickToadyReward();

        void clickPickGoddess();

        void clickSingleDog();

        void clickRaider();


    }

    /**
     * Requires mLiveModel and its host to be non-null, so initData must set them first. The host
     * (isLiver true) sees no name, follow or report controls. Viewers get a zero-width chronometer
     * and a follow button that depends on mIsFollow.
     */
    private void setData(boolean isLiver) {
        this.mIsLiver = isLiver;
        if (isLiver) {
            adminUserName.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            btnLiveReport.setVisibility(View.GONE);
        } else {
            // Width 0 takes the timer out of the viewer's layout while it keeps running and
            // reporting ticks.
            ViewGroup.LayoutParams layoutParams = chronometer.getLayoutParams();
            layoutParams.width = 0;
            chronometer.setLayoutParams(layoutParams);
            adminUserName.setVisibility(View.VISIBLE);
            btnLiveReport.setVisibility(View.VISIBLE);
        }

        // The starting luck-coin text is kept in luckCoinStr because updataAnchorDiamondNum later
        // adds to that value instead of parsing the formatted label.
        if (isLiver) {
            luckCoinStr = mLiveModel.getLuckcoin();
            tvLuckGiftCoin.setText(Utility.numformat2(luckCoinStr));
        } else {
            if (mIsFollow) {
                btnFollow.setVisibility(View.GONE);
                btnFollow.setEnabled(false);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setEnabled(true);
            }
            luckCoinStr =mLiveModel.getLuckcoin();
            tvLuckGiftCoin.setText(Utility.numformat2(luckCoinStr));

        }
        // Host avatar, show id with an "ID" prefix, name and accumulated points come from the live
        // model whichever role is active.
        GlideHelper.loadCircleHead(headImg, mLiveModel.getHost().getAvatar());
        hostId.setText(String.format("ID%s", mLiveModel.getHost().getShowid()));
        adminUserName.setText(mLiveModel.getHost().getUsername());
        tvMyDiamond.setText(Utility.numformat2(mLiveModel.getAccumulatePoints()));
        this.notifyGoddeddData(mLiveModel.getGoddessModel());
    }
    /**
     * Raw integer string of the luck-coin total; it must stay parseable by Long.valueOf.
     */
    private String luckCoinStr = "0";

    /**
     * 收礼档粉丝数据
     */
    private void setFansChatInfo(String fansName, int count) {
        // The count argument is not shown; only the fan group's name reaches the label.
        tvFansChat.setText(fansName);
    }

    /**
     * 粉丝签到
     */
    private void setFansCheckData(RoomInfoModel model) {
        // A sign_rank of 0 hides the check-in label. Any other value shows it for 5 seconds, after
        // which a posted task hides it again.
        if (model.getSign_rank() == 0) {
            tvFansCheck.setVisibility(GONE);
        } else {
            tvFansCheck.setVisibility(VISIBLE);
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvFansCheck.setVisibility(GONE);
                }
            }, 5000);
        }
    }

    /**
     * 排行信息
     */
    private void setRankData(RoomInfoModel model) {
        //pk 榜单
        if (model.getIs_topPk() == 1) {
            // With the PK flag on, the PK rank label takes the hot rank's place in the flip pair.
            isPKTopShow = true;
        } else {
            isPKTopShow = false;
        }
        // A rank of 0 means not ranked and shows "未上榜"; any other value is formatted, so 3 shows
        // "第3名". The same rule applies to the PK and eight-hour labels below.
        if (model.getRmorder() == 0) {
            tvHotTop.setText("未上榜");
        } else {
            tvHotTop.setText(String.format("第%s名", model.getRmorder()));
        }
        if (model.getTopPK_rank() == 0) {
            tvPKTop.setText("未上榜");
        } else {
            tvPKTop.setText(String.format("第%s名", model.getTopPK_rank()));
        }
        if (model.getCharm_rank() == 0) {
            tvEightHour.setText("未上榜");
        } else {
            tvEightHour.setText(String.format("第%s名", model.getCharm_rank()));
        }
        // The order matters: setAnimators must create mRightOutSet before setAnimatorOne cancels
        // it, and it also clears isStop so both loops can run.
        setAnimators();
        startRankAnimation1();
        startFirstAnimation1();
    }

    private void setPkRaceData(int sendTime) {
        // The value is in seconds: 90 becomes a 90000 ms countdown. Zero or negative hides the bar
        // and clears the flag that setTopIconMore checks.
        if (sendTime > 0) {
            isShowPKRace = true;
            flPKRace.setVisibility(VISIBLE);
            startCountTime(sendTime * 1000);
        } else {
            isShowPKRace = false;
            flPKRace.setVisibility(GONE);
        }
    }

    private void setCameraDistance() {
        float density = getResources().getDisplayMetrics().density;
        // Camera distance is in pixels, so the 16000 base is scaled by density; at density 3 it
        // becomes 48000 px. A far camera keeps the rotationX flips from looking stretched.
        float distance = 8000 * 2 * density;//distance的单位为像素，所以要进行一个dp到px的换算
        tvHotTop.setCameraDistance(distance);
        tvEightHour.setCameraDistance(distance);
        tvPKTop.setCameraDistance(distance);
        tvLuckGiftCoin.setCameraDistance(distance);
        tvMyDiamond.setCameraDistance(distance);
    }

    private void setMemberRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        onlineRecycler.setLayoutManager(linearLayoutManager);

        // The adapter holds mMemberList itself, which is why notifyMemberList and
        // clearLeaveUserHead change it in place.
        onlineAdapter = new MemberOnlineAdapter(getContext(), R.layout.item_member_list, mMemberList);
        onlineRecycler.setAdapter(onlineAdapter);
        onlineAdapter.notifyDataSetChanged();
        onlineAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mListener != null) {
                    // Clicks are dropped until initData has provided the live model, because the
                    // host uid is read from it.
                    if (mLiveModel != null && position >= 0) {
                        mListener.clickMember(mMemberList.get(position).getUid(), mLiveModel.getHost().getUid());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void notifyMemberList(List<MemberModel> data, long listAdapterCnt, long followNum, int isFollow, boolean isOneMemberin) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        // Replaces the list contents in place, keeping the adapter bound to the same list object.
        mMemberList.clear();
        mMemberList.addAll(data);
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
        }
        // The count button shows followNum when room_password is "1" or when the logged-in user is
        // the host; every other viewer sees listAdapterCnt.
        if (mLiveModel != null && !TextUtils.isEmpty(mLiveModel.getRoom_password())
                && mLiveModel.getRoom_password().equals("1"))
        {
            btnMoreOnline.setText(String.valueOf(followNum));
        } else if (mLiveModel != null && UserInfoManager.INSTANCE.getUserIdtoString().equals(mLiveModel.getHost().getUid())) {
            btnMoreOnline.setText(String.valueOf(followNum));
        } else {
            btnMoreOnline.setText(String.valueOf(listAdapterCnt));
        }
    }

    public void SetOnTopViewClickListener(OnTopViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap is wrapped between this enter call and the exit call at the end of the method,
        // whichever case runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.galmeto.im.R.id.btnFollow:
                if (mListener != null) {
                    mListener.payAttentionTo();
                }
                break;
            case R.id.btn_online:
                if (mListener != null) {
                    // The same button opens the host's member view for the host and the ordinary
                    // list for viewers, according to the role stored by setData.
                    if (mIsLiver) {
                        mListener.clickAnchorMoreMembers();
                    } else {
                        mListener.clickMoreMembers();
                    }
                }
                break;
            case com.galmeto.im.R.id.headImg:
                if (mListener != null) {
                    mListener.clickAnchorHead();
                }
                break;
            case R.id.btnLiveReport:
                if (mListener != null) {
                    mListener.reportAnchor();
                }
                break;
            case R.id.tvEightHour:
                if (mListener != null) {
                    // The tap counts only while animationStatus is 1.
                    if (animationStatus == 1) {
                        mListener.clickEightHourRank();
                    }
                }

                break;
            case R.id.tvFansChat:
                if (mListener != null) {
                    mListener.clickFansChat();
                }
                break;
            case R.id.ivPickGoddess:
                if (mListener != null) {
                    mListener.clickPickGoddess();
                }
                break;
            case R.id.ivBaiSheng:
                if (mListener != null) {
                    mListener.clickBaiSheng();
                }
                break;
            case R.id.ivTodayReward:
                if (mListener != null) {
                    mListener.clickToadyReward();
                }
                break;
            case R.id.flPKRace:
                if (mListener != null) {
                    mListener.clickPKTopRace(2,pkRaceTipStr);
                }
                break;
            case R.id.ivTopMore:
                // Toggles the expanded state of the icon row, and setTopIconMore then shows or
                // hides the icons to match.
                ivTopMore.setSelected(!ivTopMore.isSelected());
                setTopIconMore();
                break;
            case R.id.tvLuckGiftCoin:
                // The tap's meaning follows the flip phase: during phase 1 it opens the guard
                // view, during phase 2 the luck-coin view.
                if (animationFirstStatus == 1) {
                    if (mListener != null) {
                        mListener.clickGuard();
                    }
                } else {
                    if (mListener != null) {
                        mListener.clickLuckCoin();
                    }
                }

                break;
            case R.id.tvFansCheck:
                if (mListener != null) {
                    mListener.clickFansCheck();
                }
                break;
            case R.id.tvMyDiamond:
                if (mListener != null) {
                    mListener.clickGuard();
                }
                break;
            case R.id.ivSingleDog:
                if (mListener != null) {
                    mListener.clickSingleDog();
                }
                break;
            case R.id.ivRaider:
                if (mListener != null) {
                    mListener.clickRaider();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Public so owners can halt both flip loops without destroying the view; setRankData resumes
     * them by clearing isStop.
     */
    public void stop() {
        isStop = true;
        if (mRightOutSet != null) {
            mRightOutSet.cancel();
            mRightOutSet.removeAllListeners();
        }
        if (mLeftInSet != null) {
            mLeftInSet.cancel();
            mLeftInSet.removeAllListeners();
        }
        if (mFirstRightOutSet != null) {
            mFirstRightOutSet.cancel();
            mFirstRightOutSet.removeAllListeners();
        }
        if (mFirstLeftInSet != null) {
            mFirstLeftInSet.cancel();
            mFirstLeftInSet.removeAllListeners();
        }

    }

    /**
     * Sets the follow state together with the model; the overload below keeps whatever mIsFollow
     * held before, false at first.
     */
    public void initData(boolean isLiver, LiveModel liveModel, boolean isFollow) {
        this.mLiveModel = liveModel;
        this.mIsFollow = isFollow;
        setData(isLiver);
    }

    public void initData(boolean isLiver, LiveModel liveModel) {
        this.mLiveModel = liveModel;
        setData(isLiver);
    }

    public void initPkRaceData(String pkTip,int status) {
        this.pkRaceTipStr = pkTip;
        this.setPkRaceData(status);
    }

    /** Shows or hides the PK race bar (initPkRaceData gives its text and time). */
    public void setPKRaceVisible(boolean visible) {
        // The flag must change too, because setTopIconMore reads it when the row is expanded
        // again.
        isShowPKRace = visible;
        flPKRace.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSingleDogVisible(boolean isSingleDogSwitch) {
        this.isSingleDogSwitch = isSingleDogSwitch;
        // The icon appears only when the switch is on and the row is expanded; the switch is
        // remembered so expanding later can show it.
        ivSingleDog.setVisibility(isSingleDogSwitch && ivTopMore.isSelected() ? VISIBLE : GONE);

    }

    /**
     * Expanded shows goddess and raider icons, and shows the single-dog and PK race icons only
     * when their flags are set. Collapsed hides all four whatever the flags are.
     */
    private void setTopIconMore() {
        if (ivTopMore.isSelected()) {
            ivPickGoddess.setVisibility(VISIBLE);
            ivRaider.setVisibility(VISIBLE);
            if (isSingleDogSwitch) {
                ivSingleDog.setVisibility(VISIBLE);
            }

            if (isShowPKRace) {
                flPKRace.setVisibility(VISIBLE);
            }
        } else {
            ivPickGoddess.setVisibility(GONE);
            flPKRace.setVisibility(GONE);
            ivSingleDog.setVisibility(GONE);
            ivRaider.setVisibility(GONE);
        }
    }

    /**
     * goddessModel must be non-null; its price string is displayed as given.
     */
    public void notifyGoddeddData(GoddessModel goddessModel) {
        tvTodayReward.setText(goddessModel.getGoddess_price());
    }

    private void startCountTime(int sendTime) {
        // A call while a countdown is running keeps the old timer and ignores the new duration.
        if (pKRaceCountDownTimer == null) {
            pKRaceCountDownTimer = new CountDownTimer(sendTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is shown in whole seconds, formatted by secToTime; the
                    // interval is 1000 ms.
                    String time = TimeUtil.secToTime((int) (millisUntilFinished / 1000));
                    tvPKRaceTime.setText(time);
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets the next setPkRaceData start a fresh countdown.
                    pKRaceCountDownTimer.cancel();
                    pKRaceCountDownTimer = null;
                    tvPKRaceTime.setVisibility(GONE);
                }
            };
            tvPKRaceTime.setVisibility(VISIBLE);
            pKRaceCountDownTimer.start();
        }
    }

    /**
     * Starts the chronometer from its current base and, once a second, passes the parsed elapsed
     * seconds to the tick listener, if one is set.
     */
    private void timeGoing() {
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                //每秒时间推进的监听（回调）
                if (mOnTimeTickListener != null) {
                    mOnTimeTickListener.timeTick(getChronometerSeconds(chronometer));
                }
            }
        });
    }

    /**
     * 主播更新用户数据
     */
    public void updataAnchorDiamondNum(GiftAnimationModel giftAnimationModel) { // 礼物消息
        // Gifts with cid 8 leave the counters unchanged.
        if (giftAnimationModel.getCid() == 8) {
            return;
        }
        // With App.newshell at 1 and a luck-coin value present, the server's totals are shown
        // directly; the diamond label changes only if a daily value is also present.
        if (App.newshell == 1 && !TextUtils.isEmpty(giftAnimationModel.getLuckcoin())) {
            tvLuckGiftCoin.setText(Utility.numformat2(String.valueOf(giftAnimationModel.getLuckcoin())));
            if (!TextUtils.isEmpty(giftAnimationModel.getDailyShell())) {
                tvMyDiamond.setText(Utility.numformat2(String.valueOf(giftAnimationModel.getDailyShell())));
            }
        } else {
            // 直接改
            String diamond = tvMyDiamond.getText().toString();
            Double l;

            // Otherwise the shown total is parsed back from its own text, undoing the 万 (10^4) or
            // 亿 (10^8) suffix. The gift's share is then added: charge_assign / 100 × amount ×
            // price. For example, "1.5万" with charge_assign "50", 2 gifts and price 100 gives
            // 15000 + 0.5 × 200 = 15100.
            if (diamond.contains("万")) {
                l = Double.valueOf(diamond.split("万")[0]);
                l = Double.valueOf(l * 10000);
                l = l + (Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100 * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice());
            } else if (diamond.contains("亿")) {
                l = Double.valueOf(diamond.split("亿")[0]);
                l = Double.valueOf(l * 100000000);
                l = l + (Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100 * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice());
            } else {
                l = Double.valueOf(diamond);
                l = l + (Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100 * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice());
            }

            // Gifts with cid 1 also add price × amount to the raw luck-coin string, so "300" plus
            // 2 gifts at 100 gives "500".
            if (giftAnimationModel.cid == 1) {
                long luck = Long.valueOf(luckCoinStr) + (giftAnimationModel.getPrice() * giftAnimationModel.getGiftAmount());
                luckCoinStr = String.valueOf(luck);
                tvLuckGiftCoin.setText(Utility.numformat2(luckCoinStr));
            }

            tvMyDiamond.setText(Utility.numformat2(String.valueOf(l)));
        }
    }

    /**
     * Updates only the PK label's text, with the same rank-0 rule as setRankData; which label is
     * showing is left unchanged.
     */
    public void setTopRacePK(int rank) {
        if (tvPKTop != null) {
            if (rank == 0) {
                tvPKTop.setText("未上榜");
            } else {
                tvPKTop.setText(String.format("第%s名", rank));
            }
        }
    }

    /**
     * 名称:设置百生层显示状态
     */
    public void setWebpBaiSheng(boolean isVisible) {
        // The flag is remembered so setTodayRewardViewVisible can bring the layer back after the
        // reward area was hidden.
        isWebpBaiShengVisible = isVisible;
        if (isVisible) {
            webpBaiSheng.setVisibility(View.VISIBLE);
            webpBaiSheng.loadRes(R.drawable.baisheng);
            webpBaiSheng.setAutoPlay(true);
        } else {
            webpBaiSheng.setVisibility(View.GONE);
            webpBaiSheng.stop();
        }
    }

    /**
     * 粉丝消息
     */
    public void updateFansNum(UpdateFansNumBean numBean) {
        // The message inside numBean must be non-null as well; only the bean itself is checked.
        if (tvFansChat != null && numBean != null) {
            setFansChatInfo(numBean.getMsg().getFans_name(), numBean.getMsg().getNum());
        }
    }

    /**
     * Removes the member whose uid matches and refreshes the adapter; uid must be non-null. An
     * empty list is left alone.
     */
    public void clearLeaveUserHead(String uid) {
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (uid.equals(mMemberList.get(i).getUid())) {
                    mMemberList.remove(i);
                }
            }
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search over the members currently shown; an empty list gives false.
     */
    public boolean isUserInRoom(String uid) {
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (uid.equals(mMemberList.get(i).getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setRaiderIsPlayIcon() {
        // Clearing the background lets the Lottie animation, loaded from app assets with its image
        // folder, show through while it plays.
        ivRaider.setBackgroundResource(0);
        ivRaider.setAnimation("json/raidering.json");
        ivRaider.setImageAssetsFolder("images/raidering");
        ivRaider.playAnimation();
    }

    public void setRaiderNotPlayIcon() {
        ivRaider.setBackgroundResource(R.drawable.studio_db_img_n);
    }

    /**
     * Fills the bar from room info in one pass, and through setRankData also restarts both flip
     * loops. mLiveModel is not read here.
     */
    public void setRoomInfoData(RoomInfoModel model) {
        setFansChatInfo(model.getFans_name(), model.getFans_count());
        setRankData(model);
        setFansCheckData(model);
        if (ivLiveTag != null) {
            GlideHelper.loadImage3(ivLiveTag, model.getTalent_icon());
        }

        // A raiders_is_start of 0 shows the static background; any other value plays the
        // animation.
        if (model.getRaiders_is_start() == 0) {
            setRaiderNotPlayIcon();
        } else {
            setRaiderIsPlayIcon();
        }

        // Only cards_point equal to 1 shows the Bai Sheng layer; any other value hides and stops
        // it.
        if (model.getCards_point() == 1) {
            setWebpBaiSheng(true);
        } else {
            setWebpBaiSheng(false);
        }
    }

    /**
     * 显示首次采粉提示，5秒后隐藏
     */
    public void showPollenTips() {
        // Shown for 5 seconds and then hidden by a task posted to the main thread.
        ivFistPollenTip.setVisibility(VISIBLE);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivFistPollenTip.setVisibility(GONE);
            }
        }, 5000);
    }

    /**
     * 显示粉丝签到
     */
    public void showTvFansCheck(boolean showCheck) {
        // Unlike setFansCheckData, this sets visibility without a timed hide.
        if (showCheck) {
            tvFansCheck.setVisibility(VISIBLE);
        } else {
            tvFansCheck.setVisibility(GONE);
        }


    }
}
