/*
 * Shows a lucky-gift win banner that slides once across the screen. mStartAnimation stores the
 * model and inflates a banner with the sender's avatar, nickname, level icon, gift image and
 * multiplier text. It measures the banner and starts a translate Animation from the screen width
 * to minus the banner's width. When that Animation ends, reset posts the banner's removal and
 * calls pollDanmu on the DanmakuActionInter from setDanAction. stop cancels and clears at once.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.helper.UserInfoManager;

/**
 * getContext() must be an Activity, because reset casts it to check isDestroyed.
 */
public class DanmakuLuckGift extends RelativeLayout {


    private View view;

    /**
     * Model of the banner being shown; mStartAnimation sets it through setDanmakuEntity.
     */
    public AllWorldModel mEntity;


    /**
     * True from mStartAnimation until the slide's end callback runs.
     */
    public boolean isRunning = false;

    private DanmakuActionInter danAction;

    /**
     * Supplies the level icon bitmap through getAssetsBitmap.
     */
    private UserMemberLevel userMembergemLevel;

    public DanmakuLuckGift(Context context) {
        super(context);
        init(context);
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        userMembergemLevel =    new UserMemberLevel(context);
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
    }

    /**
     * Current slide, kept so that stop can cancel it.
     */
    private Animation anim;
    /** 执行动画 */
    public void mStartAnimation(AllWorldModel entity) {
        isRunning = true;
        setDanmakuEntity(entity);
        if (mEntity != null) {
            view = View.inflate(getContext(), R.layout.item_luck_gift_danmu_new, null);

            TextView contentView = (TextView) view
                    .findViewById(com.hipi.vm.R.id.content);
            TextView nicknameView =  view.findViewById(com.galmeto.im.R.id.nickname);
            ImageView levelView = (ImageView) view.findViewById(R.id.iconLevel);
            ImageView headView = (ImageView) view.findViewById(R.id.head);
        ImageView frescoView = (ImageView) view.findViewById(R.id.frescoDrawee);

            GlideHelper.loadCircleHead(headView,mEntity.getAvatar());
            GlideHelper.loadCircle(frescoView,mEntity.getContents().getGrab_img());


            // For a mysterious gift seen by anyone other than its sender, the gift name is
            // replaced by a fixed label; the sender still sees getGrab. getReal_uid must parse as
            // an int, or parseInt throws.
            if (mEntity.getContents().getIs_mysterious() == 1 && Integer.parseInt(mEntity.getReal_uid()) != UserInfoManager.INSTANCE.getUserId()){
                contentView.setText(Html.fromHtml("送出 <font color='#fff800'>神秘礼物</font> 中得 <font color='#fff800'>" + mEntity.getContents().getMutil() + "</font> 倍大奖"));
            }else{
                contentView.setText(Html.fromHtml("送出 <font color='#fff800'>" + mEntity.getContents().getGrab() + "</font> 中得 <font color='#fff800'>" + mEntity.getContents().getMutil() + "</font> 倍大奖"));
            }
            nicknameView.setText(mEntity.getNickname());

            levelView.setImageBitmap(userMembergemLevel.getAssetsBitmap(mEntity.getLevel()));
            if (view != null) {
                // Measured before it is attached, so that its width is known for the slide
                // distance.
                view.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int left = ScreenUtils.getScreenW(getContext());
            // Slides from x = screen width to -width. On a 1080 px screen with a 600 px banner, it
            // moves from 1080 to -600 and is off screen at both ends.
            anim = AnimationHelper.createTranslateAnim(getContext(), left,-width);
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
            // The Animation is set before addView and plays once the view is drawn.
            view.startAnimation(anim);
            addView(view);
        }

    }

    /**
     * Captures view now, so that a later banner is not removed by this Runnable, then posts the
     * removal and pollDanmu. Nothing happens for a destroyed Activity or below API 17.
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

    public void setDanmakuEntity(AllWorldModel entity) {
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
