/*
 * Shows one gift or prize notice at a time as a banner row. mStartAnimation inflates a row, fills
 * its text from an AllWorldModel as HTML, then plays a clone of the AnimatorSet built once in
 * init. The clone slides the row in from the right, holds it, then slides it out to the left while
 * fading it. When the clone ends, the row is removed on a posted task and the DanmakuActionInter
 * is asked to poll the next notice, so notices play back to back; stop cancels the clone and
 * empties the layout.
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
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.helper.UserInfoManager;

public class TopNotifyAnimDanmu<T> extends RelativeLayout {

    /**
     * Set true when a notice starts, and false when its animation ends or stop cancels it; public
     * so callers can check it before starting another.
     */
    public boolean  isRunning = false;

    private ObjectAnimator translateInAnimation;
    private ObjectAnimator translateOutAnimation;
    private ObjectAnimator alphaAnimator ;
    private AnimatorSet         cloneAnimatorSet;
    private AnimatorSet         scaleAnimatorSet;
    private DanmakuActionInter  danAction;
    private View                view;

    /**
     * Durations in milliseconds: 1000 for the slide in, 800 for the slide out and fade, and 4000
     * as the hold between them.
     */
    private int ENTER_THE_ARENA_TIME     = 1000;
    private int OUT_THE_ARENA_TIME       = 800;
    private int DELAY_ARENA_TIME         = 4000;

    //文字动画时长
    private int REMAIN_ARENA_TIME         = DELAY_ARENA_TIME-ENTER_THE_ARENA_TIME;

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopNotifyAnimDanmu(Context context) {
        super(context);
        init();
    }

    private void init(){
        if (Build.VERSION.SDK_INT>=21){
            setClipToOutline(false);
        }

        translateInAnimation=new ObjectAnimator();
        translateInAnimation.setDuration(ENTER_THE_ARENA_TIME);
        translateInAnimation.setPropertyName("translationX");
        // translationX runs from 1300 px right of the resting spot back to 0; the target view is
        // only set later, on each clone.
        translateInAnimation.setFloatValues(1300,0);

        translateOutAnimation = new ObjectAnimator();
        translateOutAnimation.setPropertyName("translationX");
        translateOutAnimation.setFloatValues(0,-3000);
        translateOutAnimation.setDuration(OUT_THE_ARENA_TIME);

        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1,0f);
        alphaAnimator.setDuration(OUT_THE_ARENA_TIME);


        //进场动画AnimatorSet
        scaleAnimatorSet = new AnimatorSet();
        // The out slide and the fade start together only after the in slide ends, and their 4000
        // ms start delay then adds the hold, so one notice lasts about 1000 + 4000 + 800 = 5800
        // ms.
        scaleAnimatorSet.play(translateOutAnimation).with(alphaAnimator).after(translateInAnimation);
        translateOutAnimation.setStartDelay(DELAY_ARENA_TIME);
        alphaAnimator.setStartDelay(DELAY_ARENA_TIME);



    }

    /**
     * 播放文字动画
     */
    private void startTextAnim(final TextView tvMsg, float textWidth){
        // Scrolls the text left by its full measured width over REMAIN_ARENA_TIME (4000 − 1000 =
        // 3000 ms); the 1000 ms start offset lets the slide in finish first.
        Animation anim = new TranslateAnimation(0,-textWidth,0,0);
        anim.setDuration(REMAIN_ARENA_TIME);
        anim.setRepeatCount(0);
        anim.setStartOffset(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        tvMsg.startAnimation(anim);
    }

    /**
     * 加载播放的 AnimatorSet
     */
    public void mStartAnimation(AllWorldModel allWorldModel) {

        isRunning = true;
        view = View.inflate(getContext(), R.layout.item_translate_danmu,null);
        addView(view);

        final TextView tvMsg = (TextView) view.findViewById(R.id.tv_content);

        // Types 1 and 3 show a sender, a gift and a receiver. Otherwise a mysterious gift sent by
        // another user hides the gift name, and every other case names the gift and its
        // multiplier. real_uid must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        if (allWorldModel.getType() == 1 || allWorldModel.getType() == 3){
            tvMsg.setText(Html.fromHtml(allWorldModel.getNickname()+"送出 <font color='#ffffff'>"+allWorldModel.getContents().getGrab()+"</font>给 <font color='#ffffff'>"+allWorldModel.getContents().getAnchor()+"</font>"));
        } else if(allWorldModel.getContents().getIs_mysterious() == 1 && Integer.parseInt(allWorldModel.getReal_uid()) != UserInfoManager.INSTANCE.getUserId() ){
            tvMsg.setText(Html.fromHtml("恭喜 <font color='#ffffff'>"+allWorldModel.getNickname()+"</font>"+" 送出 "+
                    "<font color='#ffffff'>神秘礼物</font> 中得 <font color='#ffffff'>"+allWorldModel.getContents().getMutil()+"</font> 倍大奖"));
        }else {
            tvMsg.setText(Html.fromHtml("恭喜 <font color='#ffffff'>"+allWorldModel.getNickname()+"</font>"+" 送出 "+
                    "<font color='#ffffff'>"+allWorldModel.getContents().getGrab()+"</font> 中得 <font color='#ffffff'>"+allWorldModel.getContents().getMutil()+"</font> 倍大奖"));
        }

        // Measures the plain text, because the HTML tags have already become spans. Only text
        // wider than 250 dp in pixels scrolls; for example, a text measured at 900 px scrolls 900
        // px left over 3000 ms.
        float testwidth = tvMsg.getPaint().measureText(tvMsg.getText().toString());
        float overTestwidth = ScreenUtils.dip2px(App.getInstance().getApplicationContext(), 250);
        // Each notice gets its own clone, so its target and listener never touch the prototype in
        // scaleAnimatorSet, which carries no listener.
        cloneAnimatorSet = scaleAnimatorSet.clone();
        cloneAnimatorSet.setTarget(view);
        cloneAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setAlpha(1);
                view.setTranslationX(0);

                if (testwidth > overTestwidth){
                    startTextAnim(tvMsg,testwidth);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // getContext() must be an Activity, or the cast throws. While that Activity is
                // alive the removal is posted, and finished holds this notice's row, so a later
                // mStartAnimation that reassigns view cannot make this task remove the newer row.
                // Once the Activity is destroyed, nothing is removed and no next notice is polled.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&!((Activity)getContext()).isDestroyed()){
                    final View finished = view;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finished.clearAnimation();
                            removeView(finished);
                            if (null != danAction){
                                danAction.pollDanmu();
                            }

                        }
                    });
                }
                // Cleared at once, before the posted removal runs.
                isRunning = false;

            }
        });
        cloneAnimatorSet.start();

    }



    /**
     * 重置
     */
    public void reset() {
        // Same Activity precondition as the end listener; the next notice is polled even when no
        // row was ever added.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&!((Activity)getContext()).isDestroyed()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != view){
                        view.clearAnimation();
                        removeView(view);
                    }
                    if (null != danAction){
                        danAction.pollDanmu();
                    }
                }
            });
        }
    }

    /**
     * 设置观察者
     *
     * @param danAction
     */
    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }


    /**
     * 停止动画
     */
    public void stop() {
        if (null != cloneAnimatorSet) {
            // Listeners are removed first so cancel does not post a removal and a pollDanmu.
            // Nulling the field keeps a second stop from cancelling again.
            cloneAnimatorSet.removeAllListeners();
            cloneAnimatorSet.cancel();
            cloneAnimatorSet=null;
            isRunning = false;
        }
        if (null != view) {
            view.clearAnimation();
        }
        // Clears the layout's own animation and drops every row, including any that a posted task
        // has not yet removed.
        clearAnimation();
        removeAllViews();
    }

}
