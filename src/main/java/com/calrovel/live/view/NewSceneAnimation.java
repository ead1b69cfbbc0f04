/*
 * Plays large gift announcements one after another from the shared queue App.giftList, whose head
 * is the gift being shown. initShowBiggift binds the views, loads the sound clips once, appends
 * the gift and calls setPlay only when the queue was empty. setPlay slides a text banner in for
 * the head and then runs a timed banner, a transparent MP4 or an SVGA animation. Several paths
 * then remove the head and call setPlay again, chaining through the queue until it is empty: the
 * banner runnable, SVGA repeat, video end states, a failed parse and the 15000 ms handler timeout.
 * stopSvga cancels the timeout, clears the queue and releases the sound and video resources.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hapi.player.PlayerStatusListener;
import com.hapi.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.bean.GiftAnimationModel;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class NewSceneAnimation {

    private Context context;
    //动画
    private Animation animIn, animOut;
    /**
     * Banner text view for the head gift; it slides in from the right and out to the left.
     */
    private TextView BigGifContent;
    private SVGAImageView mImageView;
    private TranspVideoPlayer mTransVideoView;
    private RelativeLayout relativeLayout;
    /**
     * Listener on the video view; non-null means initShowBiggift has registered it and freeMp4 has
     * not yet cleared it.
     */
    private PlayerStatusListener transCtroller;
    private SVGAParser parser;
    /**
     * Recipient name shown when a gift has an empty othersName.
     */
    private String roomHostName;
    /**
     * The five sound clips are created once in initShowBiggift, chosen by gift id in playSvgaAnim,
     * and set back to null by releasePlayer.
     */
    private MediaPlayer mediaPlayer5;
    private MediaPlayer mediaPlayer4;
    private MediaPlayer mediaPlayer3;
    private MediaPlayer mediaPlayer2;
    private MediaPlayer mediaPlayer;
    public NewSceneAnimation(Context context) {
        this.context = context;
    }

    /**
     * 播放视频
     */
    private void playMp4Anim(GiftAnimationModel model) {
        mImageView.setVisibility(View.VISIBLE);
        mTransVideoView.setVisibility(View.VISIBLE);
        BigGifContent.setVisibility(View.VISIBLE);
        // The end of playback is reported to transCtroller as state 9 or 10; if neither arrives,
        // the 15000 ms timeout drops the gift.
        mTransVideoView.setUp(Uri.parse(model.getAnimation()), null, false);
        mTransVideoView.startPlay();
    }

    /**
     * svga 动画操作
     *
     * @param giftModel 礼物模型
     * @param url       地址
     */
    private void playSvgaAnim(final GiftAnimationModel giftModel, String url) {
        // Only URLs containing "svga" are parsed. Any other URL, or null or empty, or a failed
        // parse, drops the head without showing anything and moves on to the next gift.
        if (url != null && !url.isEmpty() && url.contains("svga")) {
            mImageView.setVisibility(View.VISIBLE);
            try {
                parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        mImageView.setImageDrawable(drawable);
                        mImageView.startAnimation();
                        mImageView.setCallback(callback);
                        // Gift id picks the sound, for example "63" plays mediaPlayer loaded from
                        // kiss_music; ids not listed play no sound, and a null id matches none
                        // because the literal is the receiver.
                        if ("24".equals(giftModel.getId())) {
                            setMediaPlay(mediaPlayer4);
                        } else if ("63".equals(giftModel.getId())) {
                            setMediaPlay(mediaPlayer);
                        } else if ("67".equals(giftModel.getId())) {
                            setMediaPlay(mediaPlayer2);
                        } else if ("90".equals(giftModel.getId())) {
                            setMediaPlay(mediaPlayer3);
                        }else if ("109".equals(giftModel.getId())){
                            setMediaPlay(mediaPlayer5);
                        }
                    }

                    @Override
                    public void onError() {
                        skipGift();
                    }
                });
            } catch (Exception e) {
                skipGift();
                System.out.print(true);
            }
        } else {
            skipGift();
        }
    }

    /**
     * Drops a head that shows nothing: its timeout is cancelled so it cannot drop the next gift
     * unseen, and the next gift plays.
     */
    private void skipGift() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        removeGiftList();
        setPlay();
    }

    /**
     * 释放音乐资源
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        if (mediaPlayer3 != null) {
            mediaPlayer3.stop();
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
        if (mediaPlayer4 != null) {
            mediaPlayer4.stop();
            mediaPlayer4.release();
            mediaPlayer4 = null;
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.stop();
            mediaPlayer5.release();
            mediaPlayer5 = null;
        }
    }

    /**
     * 清礼物动画集合
     */
    private void removeGiftList() {
        // remove(0) on an empty list would throw, so an extra removal after the queue was cleared
        // by stopSvga or another path is ignored.
        if (App.giftList.size() > 0) {
            App.giftList.remove(0);
        }
    }

    /**
     * 播放music
     */
    private void setMediaPlay(MediaPlayer mediaPlayer) {
        // MediaPlayer.create returns null when the clip cannot be created, so a missing player
        // simply plays no sound.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }
    }


    /**
     * A Handler built without a Looper uses the looper of the thread that constructs this object,
     * so the timeout runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the 15000 ms timeout posted by setPlay for gifts that are not isSanGuo.
            // It hides the SVGA view, drops the head and plays the next if no finish path cancelled it first.
            if (msg.what == 1 && App.giftList.size() > 0) {
                if (mImageView != null) {
                    mImageView.setVisibility(View.GONE);
                }
                App.giftList.remove(0);
                setPlay();
            }
            return false;
        }
    });

    /**
     * 动画执行完之换下一个礼物动画
     */
    private Runnable animTaskRunnable = () -> {
        // Only isSanGuo gifts use this runnable; they post no timeout, so this delayed task is
        // their only way to advance. The banner moves from x 0 to minus the screen width over 500
        // ms, for example to -1080 px on a 1080 px wide screen.
        animOut = AnimationHelper.createTranslateAnim(
                context,
                0,
                -ScreenUtils.getScreenW(context),
                500L);
        BigGifContent.startAnimation(animOut);
        removeGiftList();
        setPlay();
    };

    private SVGACallback callback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onFinished() {
            // Stops only mediaPlayer and the drawing; the head is not removed here, so the queue
            // moves on through onRepeat or the timeout.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mImageView != null) {
                mImageView.stopAnimation(true);
                mImageView.clearAnimation();
            }
        }

        @Override
        public void onRepeat() {
            // Advance path for SVGA gifts: cancel the timeout so it cannot drop the next gift,
            // hide the view, drop the head, slide the banner out and play the next.
            if (handler != null) {
                handler.removeMessages(1);
            }
            if (mImageView != null) {
                mImageView.stopAnimation(true);
                mImageView.clearAnimation();
                mImageView.setVisibility(View.GONE);
            }
            removeGiftList();
            animOut = AnimationHelper.createTranslateAnim(
                    context,
                    0,
                    -ScreenUtils.getScreenW(context),
                    500L);
            BigGifContent.startAnimation(animOut);
            if (BigGifContent != null) {
                BigGifContent.setVisibility(View.GONE);
            }
            setPlay();
        }
    };

    /**
     * 设置动画
     */
    @SuppressLint("SetTextI18n")
    private void setPlay() {
        // An empty queue ends the chain; a null head also shows nothing.
        if (App.giftList.size() > 0 && App.giftList.get(0) != null) {
            if (App.giftList.get(0).isSanGuo()) {
                final GiftAnimationModel giftAnimationModel = App.giftList.get(0);
                // isSanGuo banner names the user and the coin amount, with both values highlighted
                // by the font color.
                BigGifContent.setText(Html.fromHtml("恭喜<font color='#ffde22'>" + giftAnimationModel.getUserName() + " </font> 在群雄逐鹿成功支援并获得了 <font color='#ffde22'>" + giftAnimationModel.getGiftAmount() + " </font> 金币"));
                BigGifContent.setBackgroundResource(R.drawable.studio_float_give_gift_n);
                BigGifContent.setVisibility(View.VISIBLE);
                animIn = AnimationHelper.createTranslateAnim(
                        context,
                        ScreenUtils.getScreenW(context),
                        0,
                        1000L);
                BigGifContent.startAnimation(animIn);
                MainThreadHelper.postDelayed(animTaskRunnable, 5000L);
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                if (handler != null) {
                    // Posted before the media starts, so a gift whose animation never reports an
                    // end is removed after 15 s.
                    handler.sendEmptyMessageDelayed(1, 15000L);
                }
                final GiftAnimationModel giftAnimationModel = App.giftList.get(0);
                // Category 15 gets its own wording and the pt_bg_fst background; other gifts name
                // othersName as the recipient, or roomHostName when othersName is empty.
                if (App.giftList.get(0).getCid() == 15) {
                    BigGifContent.setText(Html.fromHtml(giftAnimationModel.getUserName() + "<font color='#FFF067'> 送给 </font> " +
                            giftAnimationModel.getOthersName() + "<font color='#FFF067'> 一个" + giftAnimationModel.getName() + " </font> "));
                    BigGifContent.setBackgroundResource(R.drawable.pt_bg_fst);
                } else {
                    if (TextUtils.isEmpty(giftAnimationModel.getOthersName())) {
                        BigGifContent.setText(Html.fromHtml("<font color='#ffde22'>" + giftAnimationModel.getUserName() + " </font> 赠送给 <font color='#ffde22'>" + roomHostName + " </font> 一个" + giftAnimationModel.getName()));
                    } else {
                        BigGifContent.setText(Html.fromHtml("<font color='#ffde22'>" + giftAnimationModel.getUserName() + "</font> 赠送给 <font color='#ffde22'>" + giftAnimationModel.getOthersName() + " </font>一个" + giftAnimationModel.getName()));
                    }
                    BigGifContent.setBackgroundResource(R.drawable.studio_float_give_gift_n);
                }
                BigGifContent.setVisibility(View.VISIBLE);
                // Slides the banner from x equal to the screen width to 0 over 1000 ms.
                animIn = AnimationHelper.createTranslateAnim(
                        context,
                        ScreenUtils.getScreenW(context),
                        0,
                        1000L);
                BigGifContent.startAnimation(animIn);
                relativeLayout.setVisibility(View.VISIBLE);
                // Media choice: a non-empty animation ending in "mp4" plays as video, any other
                // non-empty animation is parsed as SVGA, and an empty one falls back to the svga
                // field, so "a.mp4" goes to playMp4Anim and "a.svga" to playSvgaAnim.
                if (!TextUtils.isEmpty(giftAnimationModel.getAnimation())) {
                    if (giftAnimationModel.getAnimation().endsWith("mp4")) {
                        playMp4Anim(giftAnimationModel);
                    } else {
                        playSvgaAnim(giftAnimationModel, giftAnimationModel.getAnimation());
                    }
                } else {
                    playSvgaAnim(giftAnimationModel, giftAnimationModel.getSvga());
                }
            }
        }
    }

    //释放移动gif
    public void freeMp4() {
        if (mTransVideoView != null) {
            if (transCtroller != null) {
                mTransVideoView.addPlayerStatusListener(transCtroller, false);
                // The next initShowBiggift registers a listener again.
                transCtroller = null;
            }
        }
    }

    /**
     * 播放
     */
    public void initShowBiggift(String strName, SVGAImageView svgaImageView, TranspVideoPlayer transView, TextView bigGifContent, GiftAnimationModel giftModel, RelativeLayout mShowBiggift, Context context) {
        // Views are rebound on every call, so the latest caller's views serve the whole queue,
        // including gifts queued earlier.
        mImageView = svgaImageView;
        relativeLayout = mShowBiggift;
        roomHostName = strName;
        mTransVideoView = transView;
        BigGifContent = bigGifContent;

        //音乐只加载一次
        if (mediaPlayer == null) {
            // The clips use the constructor's context, while the SVGA parser below uses the
            // context passed to this call.
            mediaPlayer = MediaPlayer.create(this.context, R.raw.kiss_music);
        }
        if (mediaPlayer2 == null) {
            mediaPlayer2 = MediaPlayer.create(this.context, R.raw.jian20_music);
        }
        if (mediaPlayer3 == null) {
            mediaPlayer3 = MediaPlayer.create(this.context, R.raw.birdfarm_music);
        }
        if (mediaPlayer4 == null) {
            mediaPlayer4 = MediaPlayer.create(this.context, R.raw.qinming_music);
        }
        if(mediaPlayer5 == null){
            mediaPlayer5 = MediaPlayer.create(this.context, R.raw.around_word_music);
        }

        // The listener is registered on the first call that has a video view, and again after
        // freeMp4 removed it.
        if (transCtroller == null && mTransVideoView != null) {
            transCtroller = new PlayerStatusListener() {

                @Override
                public void onPlayStateChanged(int state) {
                    switch (state) {
                        // 播放结束或出错
                        case 9:
                        case 10:
                            if (mTransVideoView != null) {
                                mTransVideoView.setVisibility(View.GONE);
                            }
                            animOut = AnimationHelper.createTranslateAnim(
                                    NewSceneAnimation.this.context,
                                    0,
                                    -ScreenUtils.getScreenW(NewSceneAnimation.this.context),
                                    500L);
                            BigGifContent.startAnimation(animOut);
                            if (handler != null) {
                                handler.removeMessages(1);
                            }
                            removeGiftList();
                            setPlay();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPlayModeChanged(int playMode) {

                }
            };
            mTransVideoView.addPlayerStatusListener(transCtroller, true);
        }
        relativeLayout.setVisibility(View.VISIBLE);
        // A new parser is made on every call; a callback still pending holds the parser it was
        // started with.
        parser = new SVGAParser(context);
        App.giftList.add(giftModel);
        // Only a gift that finds the queue empty starts playback; for example, two quick calls
        // give sizes 1 and 2, and the second gift plays when the first is removed and setPlay
        // finds it at the head.
        if (App.giftList.size() == 1) {
            setPlay();
        }
    }

    public void stopSvga() {
        // The timeout is cancelled first so it cannot fire on the cleared queue; releasePlayer
        // nulls the clips so the next initShowBiggift re-creates them.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (mImageView != null) {
            mImageView.stopAnimation(true);
            mImageView.clearAnimation();
            mImageView.setVisibility(View.GONE);
        }
        if (BigGifContent != null) {
            BigGifContent.clearAnimation();
            BigGifContent.setVisibility(View.GONE);
        }
        if (App.giftList.size() > 0) {
            App.giftList.clear();
        }
        releasePlayer();
        freeMp4();
    }
}
