/*
 * Queues danmaku of several kinds and plays them in four stacked lanes, one item per lane at a
 * time. Each add method puts its item into that lane's queue and calls the lane's play method,
 * which polls the next item only when the lane is not running. initDanmu hands each play method to
 * its lane as the lane's action and wires the taps. Items can be queued and played before
 * initDanmu, but taps do nothing until it has run. Only the top lane keeps what it is showing, in
 * topShowing, because poll has already taken the item out of its queue.
 */
package com.calrovel.live.room.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuGoddessReward;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuLuckGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.galmeto.base.bean.live.LiveModel;

import java.util.LinkedList;

/**
 * The room's danmaku, in four lanes that each show one at a time and keep the rest waiting in
 * order: site-wide gift notices (big and fan gifts), lucky wins, user danmaku (room, broadcast,
 * VIP honour, game rewards; the user's own goes ahead of the others) and goddess rewards / red
 * envelopes. A lucky win is also told to the listener as a gift line. Tapping a gift notice goes
 * to the room it happened in; tapping a VIP honour danmaku goes to buying VIP.
 */
public class DanmuAnimView extends LinearLayout {
    /**
     * Four lanes, stacked top to bottom in the order the constructor adds them; each plays one
     * item at a time and reports it through isRunning.
     */
    private final TopNotifyAnimDanmu<Object> topLane;
    private final DanmakuLuckGift luckLane;
    private final DanmakuQuanzhan danmuLane;
    private final DanmakuGoddessReward<Object> goddessLane;
    /**
     * One waiting queue per lane; the head plays next, and addFirst puts an item ahead of all
     * waiting ones without cutting the one showing.
     */
    private final LinkedList<AllWorldModel> topQueue = new LinkedList<>();
    private final LinkedList<AllWorldModel> luckQueue = new LinkedList<>();
    private final LinkedList<DanmakuEntity> danmuQueue = new LinkedList<>();
    private final LinkedList<GoddessDanmakuModel> goddessQueue = new LinkedList<>();
    /**
     * The notice now in the top lane, kept for the tap handler since poll has removed it from
     * topQueue.
     */
    private AllWorldModel topShowing;
    private DanmuOnClick danmuOnClick;
    private OnDanmuNotifyListener mListener;

    public interface OnDanmuNotifyListener {
        void danmuNotify(GiftInfoMsgModel model);
    }

    public DanmuAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topLane = new TopNotifyAnimDanmu<>(context);
        luckLane = new DanmakuLuckGift(context);
        danmuLane = new DanmakuQuanzhan(context);
        goddessLane = new DanmakuGoddessReward<>(context);
        // Each lane takes the full width and only the height its content needs.
        for (View lane : new View[]{topLane, luckLane, danmuLane, goddessLane}) {
            addView(lane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Starts taking danmaku; taps go to onClick. */
    public void initDanmu(DanmuOnClick onClick) {
        this.danmuOnClick = onClick;
        // Each lane gets its own play method as its action; a play method does nothing while its
        // lane runs or its queue is empty, so extra calls cost nothing.
        topLane.setDanAction(this::playTop);
        luckLane.setDanAction(this::playLuck);
        danmuLane.setDanAction(this::playDanmu);
        goddessLane.setDanAction(this::playGoddess);
        topLane.setOnClickListener(v -> goToRoom(topShowing));
        // The luck lane has no showing field here; its own mEntity is read at tap time.
        luckLane.setOnClickListener(v -> goToRoom(luckLane.mEntity));
        danmuLane.setOnClickListener(v -> {
            // Only a VIP honour danmaku reacts to a tap; the constant is compared first, so a null
            // danmuType just fails the test.
            if (danmuOnClick != null && danmuLane.mEntity != null && "viphonor".equals(danmuLane.mEntity.danmuType)) {
                danmuOnClick.danmuBuyVip();
            }
        });
    }

    public void setOnDanmuNotifyListener(OnDanmuNotifyListener listener) {
        this.mListener = listener;
    }

    /** A VIP honour danmaku of the room avRoomId. */
    public void addDanmu(AllDanmuModel model, DanmakuEntity entity, String avRoomId, Activity activity) {
        danmuQueue.addLast(entity);
        playDanmu();
    }

    /** A room or broadcast danmaku; the user's own (isSelf) goes first. */
    public void addQuanzhanDanmu(boolean isSelf, DanmakuEntity entity) {
        // With queue [A, B], an own danmaku S makes [S, A, B]; a second own one T then makes [T,
        // S, A, B], so the latest own item plays first.
        if (isSelf) {
            danmuQueue.addFirst(entity);
        } else {
            danmuQueue.addLast(entity);
        }
        playDanmu();
    }

    public void addGameRewardDanmu(GameDanmakuModel model) {
        DanmakuEntity entity = new DanmakuEntity();
        entity.setUserId(model.getUid());
        entity.setNickName(model.getNickname());
        entity.setHeadPic(model.getAvatar());
        entity.setLevel(model.getLevel());
        // With coin 500 the text reads 在游戏中获得 500 金币.
        entity.setMsg("在游戏中获得 " + model.getCoin() + " 金币");
        danmuQueue.addLast(entity);
        playDanmu();
    }

    public void addGoddessRewardDanmu(GoddessDanmakuModel model) {
        goddessQueue.addLast(model);
        playGoddess();
    }

    public void addRedEnvelopeDanmu(RedEnvelopeModel model) {
        GoddessDanmakuModel danmaku = new GoddessDanmakuModel();
        // Marked with isPickDanmaku 3 and carrying the whole envelope model, so a red envelope
        // waits in the same queue as goddess rewards and plays in the goddess lane.
        danmaku.setIsPickDanmaku(3);
        danmaku.setNickname(model.getNickname());
        danmaku.setRedEnvelopeModel(model);
        goddessQueue.addLast(danmaku);
        playGoddess();
    }

    /** A site-wide gift notice: a lucky win (type 2) goes to the luck lane and the gift lines. */
    public void addTopDanmu(boolean isSelf, AllWorldModel model) {
        // A lucky win never reaches topQueue: it is queued for the luck lane, copied to the
        // listener as a type 2 gift line when one is set, and the method returns.
        if (model.getType() == 2) {
            luckQueue.addLast(model);
            playLuck();
            if (mListener != null) {
                GiftInfoMsgModel line = new GiftInfoMsgModel();
                line.setType(2);
                line.setFromType(1);
                line.setUid(model.getReal_uid());
                line.setSenderName(model.getNickname());
                // The gift line is filled from the notice's contents: anchor as receiver, grab as
                // gift name, mutil as multiple.
                line.setReceiveName(model.getContents().getAnchor());
                line.setGiftName(model.getContents().getGrab());
                line.setMultiple(model.getContents().getMutil());
                line.setIs_mysterious(model.getContents().getIs_mysterious());
                mListener.danmuNotify(line);
            }
            return;
        }
        if (isSelf) {
            topQueue.addFirst(model);
        } else {
            topQueue.addLast(model);
        }
        playTop();
    }

    /** Drops every waiting danmaku and stops the ones showing. */
    public void removeDanmu() {
        // Nothing queued survives this call; a later add starts a lane again through its play
        // method.
        topQueue.clear();
        luckQueue.clear();
        danmuQueue.clear();
        goddessQueue.clear();
        topLane.stop();
        luckLane.stop();
        danmuLane.stop();
        goddessLane.stop();
    }

    private void playTop() {
        // Both conditions are checked before polling, so an item is never taken from the queue
        // while it cannot be shown.
        if (!topLane.isRunning && !topQueue.isEmpty()) {
            topShowing = topQueue.poll();
            topLane.mStartAnimation(topShowing);
        }
    }

    private void playLuck() {
        if (!luckLane.isRunning && !luckQueue.isEmpty()) {
            luckLane.mStartAnimation(luckQueue.poll());
        }
    }

    private void playDanmu() {
        if (!danmuLane.isRunning && !danmuQueue.isEmpty()) {
            danmuLane.mStartAnimation(danmuQueue.poll());
        }
    }

    private void playGoddess() {
        if (!goddessLane.isRunning && !goddessQueue.isEmpty()) {
            goddessLane.mStartAnimation(goddessQueue.poll());
        }
    }

    private void goToRoom(AllWorldModel model) {
        if (danmuOnClick == null || model == null || model.getContents() == null) {
            return;
        }
        LiveModel room = new LiveModel();
        // The anchor's auid serves both as the room id and as the host uid; a tap is ignored
        // without a handler, a model or its contents.
        room.setAvRoomId(String.valueOf(model.getContents().getAuid()));
        LiveModel.HostBean host = new LiveModel.HostBean();
        host.setUid(String.valueOf(model.getContents().getAuid()));
        host.setUsername(model.getContents().getAnchor());
        room.setHost(host);
        danmuOnClick.onDanmuOnClick(room);
    }
}
