/*
 * Shows one reward announcement at a time as a sliding banner. mStartAnimation picks a layout and
 * HTML message from the model's isPickDanmaku kind and adds it as a child. It then runs a copy of
 * the animator set built once in init: slide in from the right, hold, then slide left while
 * fading. Text wider than the width threshold also scrolls inside the banner during the hold. When
 * the set ends, the child is removed on a posted Runnable and the DanmakuActionInter from
 * setDanAction is asked for the next item through pollDanmu.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.utils.ScreenUtils;

/**
 * getContext() must be an Activity, because onAnimationEnd and reset cast it to check isDestroyed.
 */
public class DanmakuGoddessReward<T> extends RelativeLayout {
    /** 进场动画 */
    private ObjectAnimator translateInAnimation;
    /** 出场动画 */
    private ObjectAnimator translateOutAnimation;
    /**
     * Fades the banner from 1 to 0 over the same 1500 ms as the exit slide, and runs alongside it.
     */
    private ObjectAnimator alphaAnimator;
    /** 单个动画 */
    private AnimatorSet scaleAnimatorSet;

    /**
     * Set true when mStartAnimation begins and false when the cloned animator set ends, before the
     * posted removal has run.
     */
    public boolean isRunning = false;

    /** 进场的时间 */
    private int ENTER_THE_ARENA_TIME = 1000;
    /** 出场的时间 */
    private int OUT_THE_ARENA_TIME = 1500;
    /** 延迟时间 */
    private int DELAY_ARENA_TIME = 6500;
    /** 默认轮播时间 */
    private int REMAIN_ARENA_TIME = DELAY_ARENA_TIME-ENTER_THE_ARENA_TIME;


    /**
     * Message view of the current banner; its paint measures the text width and it is the target
     * of the marquee.
     */
    private TextView tvMsg = null;
    /**
     * Current banner child, replaced on every mStartAnimation; delayed work in the end listener
     * captures it in a local first.
     */
    private View view;
    /**
     * Per-banner copy of scaleAnimatorSet, so the target and listener added for one banner never
     * reach the template.
     */
    private AnimatorSet cloneAnimatorSet;
    /**
     * Queue callback; pollDanmu is called once a finished banner has been removed.
     */
    private DanmakuActionInter danAction;

    public DanmakuGoddessReward(Context context) {
        super(context);
        init();
    }

    public DanmakuGoddessReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuGoddessReward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the template timeline once. The entry lasts 1000 ms, then the exit slide and fade
     * start together after a 6500 ms delay and last 1500 ms, so one banner lasts 1000 + 6500 +
     * 1500 = 9000 ms.
     */
    private void init() {
        // On API 21 and up, lets the sliding child draw outside this layout's outline.
        if(Build.VERSION.SDK_INT >= 21){
            setClipToOutline(false);
        }
        // No target is set here; mStartAnimation sets one on each clone.
        translateInAnimation = new ObjectAnimator();
        translateInAnimation.setDuration(ENTER_THE_ARENA_TIME);
        translateInAnimation.setPropertyName("translationX");
        // Starts 1300 px right of the resting place and slides to 0.
        translateInAnimation.setFloatValues(1300, 0);

        translateOutAnimation = new ObjectAnimator();
        translateOutAnimation.setPropertyName("translationX");
        // Moves 3000 px left, far enough to leave the visible area.
        translateOutAnimation.setFloatValues(0,-3000);
        translateOutAnimation.setDuration(OUT_THE_ARENA_TIME);

        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1.0f, 0.0f);
        alphaAnimator.setDuration(OUT_THE_ARENA_TIME);

        scaleAnimatorSet=new AnimatorSet();
        // The exit slide and fade play together, and both follow the entry slide.
        scaleAnimatorSet
                .play(translateOutAnimation)
                .with(alphaAnimator)
                .after(translateInAnimation)
        ;

        // Inside the set, these delays count from the end of the entry slide, which gives a 6500
        // ms hold before the exit.
        translateOutAnimation.setStartDelay(DELAY_ARENA_TIME);
        alphaAnimator.setStartDelay(DELAY_ARENA_TIME);
    }
    /**
     * Marquee for long text: scrolls the TextView left by its full measured width. The 1000 ms
     * offset matches the entry time, and the duration is REMAIN_ARENA_TIME = 6500 - 1000 = 5500
     * ms. Scrolling therefore runs from 1000 ms to 6500 ms and ends 1000 ms before the exit starts
     * at 7500 ms.
     */
    private void startTextAnim(TextView view,float translateX){
        // Moves from x 0 to -translateX; for example, text 900 px wide ends 900 px left of where
        // it started.
        Animation  translateAnimation = new TranslateAnimation(0, ((0 - translateX)), 0, 0);
        translateAnimation.setDuration(REMAIN_ARENA_TIME);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setStartOffset(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // A view Animation, separate from the property animators on the banner, so only the
        // drawing of the TextView moves.
        view.startAnimation(translateAnimation);
    }


    /**
     * 执行动画
     *
     */
    public void mStartAnimation(GoddessDanmakuModel entity) {
        isRunning = true;
        // Kinds: 0 is a shared reward (getAll_nickname, getAll_award), 1 a pick (getNickname,
        // getSend_coin), 2 a single reward (getNickname, getAward), 3 a red envelope
        // (getRedEnvelopeModel), and 4 a fan message. Each branch inflates a fresh view without a
        // parent and binds its tv_content.
        if(entity.getIsPickDanmaku()==0){
            view = View.inflate(getContext(), R.layout.item_live_danmu_goddess, null);
            tvMsg = view.findViewById(R.id.tv_content);
            // Html.fromHtml turns the font tags into colored spans around the model's values.
            Spanned span = Html.fromHtml("恭喜 <font color='#FFCA00'>"
                    + entity.getAll_nickname() + "</font>获得 <font color='#FFCA00'>"
                    + entity.getGoddess_name()
                    + "女神</font> 的眷顾,分别收获<font color='#FFCA00'>"
                    + entity.getAll_award() + "</font>金币的奖励");
            tvMsg.setText(span);
        }else if(entity.getIsPickDanmaku()==1){//pick弹幕
            view = View.inflate(getContext(), R.layout.item_live_danmu_pick_goddess, null);
            tvMsg = view.findViewById(R.id.tv_content);
            Spanned span = Html.fromHtml("恭喜 <font color='#FFF451'>"
                    + entity.getNickname() + "</font>pick <font color='#FFF451'>"
                    + entity.getGoddess_name()
                    + "女神</font> 获得<font color='#FFF451'>"
                    + entity.getSend_coin() + "</font>金币奖励");
            tvMsg.setText(span);
        }else if (entity.getIsPickDanmaku() == 2){
            view = View.inflate(getContext(), R.layout.item_live_danmu_goddess, null);
            tvMsg = view.findViewById(R.id.tv_content);
            Spanned span = Html.fromHtml("恭喜 <font color='#FFCA00'>"
                    + entity.getNickname() + "</font>获得 <font color='#FFCA00'>"
                    + entity.getGoddess_name()
                    + "女神</font> 的眷顾,收获<font color='#FFCA00'>"
                    + entity.getAward() + "</font>金币的奖励");
            tvMsg.setText(span);
        }else if (entity.getIsPickDanmaku() == 3){//红包弹幕
            view = View.inflate(getContext(), R.layout.item_red_envelope_danmu, null);
            tvMsg = view.findViewById(R.id.tv_content);
            Spanned span = Html.fromHtml("恭喜 <font color='#FEC90B'>" +
                    entity.getRedEnvelopeModel().getNickname() + "</font> 从红包中获得  <font color='#FEC90B'>" +
                    entity.getRedEnvelopeModel().getCoin() + "</font> 金币");
            tvMsg.setText(span);

        }else if (entity.getIsPickDanmaku() == 4) {//真爱粉弹幕
            view = View.inflate(getContext(), R.layout.item_live_danmu_fans, null);
            tvMsg = view.findViewById(R.id.tv_content);
            Spanned span = Html.fromHtml("恭喜 <font color='#FFF451'>"
                    + entity.getNickname() + "成为主播真爱粉");
            tvMsg.setText(span);

        }
        // Added at its resting position; the entry animator then offsets it to the right.
        addView(view);
        // Width of the plain text drawn with the TextView's paint, independent of layout.
        final float widthText = tvMsg.getPaint().measureText(tvMsg.getText().toString());
        // Marquee threshold from ScreenUtils.dip2px(250). If it returns 750 and the text measures
        // 900 px, then 900 > 750 and the text scrolls.
        final float widthContainer =  ScreenUtils.dip2px(getContext(), 250);
        // The template never gets a target or listener, so every clone starts clean.
        cloneAnimatorSet = scaleAnimatorSet.clone();
        // setTarget on the set passes the view to each child animator.
        cloneAnimatorSet.setTarget(view);
        cloneAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setAlpha(1f);
                view.setTranslationX(0f);
                if(widthText>widthContainer){
                    startTextAnim(tvMsg,widthText);//开启跑马灯效果
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isDestroyed needs API 17. Below that, the banner is neither removed nor is the
                // queue polled here.
                if(Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) getContext()).isDestroyed()) {
                        // Captured now, because a following mStartAnimation can reassign view
                        // before the Runnable runs.
                        final View finished = view;
                        // The Handler uses the calling thread's Looper. Posting defers removal
                        // until this end callback has returned.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                finished.clearAnimation();
                                removeView(finished);
                                // pollDanmu is called only after the finished banner is gone.
                                if (danAction != null) {
                                    //获取到onAnimationEnd,则该条弹幕播放完毕
                                    danAction.pollDanmu();
                                }
                            }
                        });
                    }
                }
                // Cleared at once, before the posted removal and poll run.
                isRunning = false;
            }

        });

        cloneAnimatorSet.start();

    }
    /**
     * Reads view when the Runnable runs rather than capturing it, removes that view, and asks the
     * queue for the next item. Nothing happens on a destroyed Activity or below API 17.
     */
    public void reset(){
        if(Build.VERSION.SDK_INT >= 17) {
            if (((Activity) getContext()).isDestroyed()) {
                return;
            }
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // view is null until the first mStartAnimation.
                    if(view!=null){
                        view.clearAnimation();
                        removeView(view);
                    }
                    if (danAction != null) {
                        //获取到onAnimationEnd,则该条弹幕播放完毕
                        danAction.pollDanmu();
                    }
                }
            });
        }
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }
    /**
     * Tears down immediately without posting: cancels the current set and removes every child.
     * Cancelling a started AnimatorSet also invokes its onAnimationEnd. The end listener therefore
     * still posts its removal and pollDanmu unless the Activity is destroyed.
     */
    public void stop() {
        if (cloneAnimatorSet != null) {
            cloneAnimatorSet.cancel();
            // Dropped so that a second stop finds nothing to cancel.
            cloneAnimatorSet = null;
        }
        if(view!=null){
            view.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
    }

}
