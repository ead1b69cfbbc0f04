/*
 * Shows a banner with avatar, nickname, level icon and message from a DanmakuEntity. The banner
 * slides once from the right screen edge until it has left on the left. mStartAnimation builds the
 * view and starts a translate Animation. When the Animation ends, reset posts the banner's removal
 * and calls pollDanmu on the DanmakuActionInter from setDanAction. stop cancels and clears at
 * once, and isRunning marks a banner in flight.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

/**
 * getContext() must be an Activity, because reset casts it to check isDestroyed.
 */
public class DanmakuQuanzhan extends RelativeLayout {


    private View view;

    /**
     * Entity currently shown; set by mStartAnimation through setDanmakuEntity.
     */
    public DanmakuEntity mEntity;


    public boolean isRunning = false;

    private DanmakuActionInter danAction;

    private UserMemberLevel userMembergemLevel;

    /**
     * Screen width read once in init, used as the slide's starting x.
     */
    private int leftMargin;

    public DanmakuQuanzhan(Context context) {
        super(context);
        init(context);
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        userMembergemLevel =    new UserMemberLevel(context);
        leftMargin =  ScreenUtils.getScreenW(getContext());
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
    }

    private Animation anim;
    /** 执行动画 */
    public void mStartAnimation(DanmakuEntity entity) {
        isRunning = true;
        setDanmakuEntity(entity);
        if (mEntity != null) {
            // A fresh banner is inflated for every message, so nothing is carried over from the
            // previous one.
            view = View.inflate(getContext(), R.layout.item_qz_danmu_new, null);

            TextView contentView = (TextView) view
                    .findViewById(com.hipi.vm.R.id.content);
            TextView nicknameView =  view.findViewById(com.galmeto.im.R.id.nickname);
            ImageView levelView = (ImageView) view.findViewById(R.id.iconLevel);
            ImageView headView = (ImageView) view.findViewById(R.id.head);

            levelView.setImageBitmap(null);
            GlideHelper.loadCircleHead(headView,mEntity.headPic);
            contentView.setText(mEntity.msg);
            nicknameView.setText(mEntity.nickName);
            levelView.setImageBitmap(userMembergemLevel.getAssetsBitmap(mEntity.level));
            // Measured before it is attached, so that its width is known for the slide.
            view.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            int width = view.getMeasuredWidth();
            // Moves from leftMargin to -width. With a 1080 px screen and a 500 px banner, it moves
            // from 1080 to -500, starting off the right edge and ending off the left.
            anim = AnimationHelper.createTranslateAnim(getContext(), leftMargin, -width);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // reset only posts the removal, so isRunning turns false before that Runnable
                    // runs.
                    reset();
                    isRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
            addView(view);
        }

    }

    /**
     * Captures view now, so that a banner started afterwards is not removed by this Runnable, then
     * posts the removal and pollDanmu. Nothing happens for a destroyed Activity or below API 17.
     */
    public void reset(){
        if(Build.VERSION.SDK_INT >= 17) {
            if (((Activity) getContext()).isDestroyed()) {
                return;
            }
            final View finished = view;
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(finished!=null){
                        finished.clearAnimation();
                        removeView(finished);
                    }
                    if (danAction != null) {
                        //获取到onAnimationEnd,则该条弹幕播放完毕
                        danAction.pollDanmu();
                    }
                }
            });
        }
    }
    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }

    public void setDanmakuEntity(DanmakuEntity entity) {
        mEntity = entity;
    }

    /**
     * Immediate teardown: cancels the slide, clears the banner's animation and removes every child
     * without posting.
     */
    public void stop() {
        if (anim != null) {
            anim.cancel();
            anim = null;
        }
        if(view!=null){
            view.clearAnimation();
        }
        removeAllViews();
    }

}
