/*
 * Shows one gift banner at a time. onNewAnimaArrive either starts a banner for a new gift or adds
 * to the count of the shown one, and each arrival restarts the hide timer. A new banner also
 * schedules, 500 ms later, a call to the listener with the view's centre. The hide runnable clears
 * the banner state, whether on timeout or through clear.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.base.IgiftView;
import com.galmeto.base.bean.GiftAnimationModel;

/**
 * One lane of the voice room's gift banners ("sender 送 receiver gift xN"), fed by AnimationFactory. A
 * banner stays SHOW_TIME ms; the same gift arriving meanwhile adds to its count and keeps it up.
 * 500 ms after a banner starts, on500AnimaListener hears of it with the lane's centre. type: 1
 * for gifts the user sent, 2 for gifts from the room's messages.
 */
public class VoiceGiftShowView extends FrameLayout implements IgiftView {

    public interface On500AnimaListener {
        void onStartPlay(PointF point, GiftAnimationModel giftAnimationModel);
    }

    private static final long SHOW_TIME = 3000L;

    private int type;
    private On500AnimaListener on500AnimaListener;
    /**
     * The gift being shown; null means the lane is free, which isBusy reports.
     */
    private GiftAnimationModel current;
    private int count;
    private final TextView textView;
    private Runnable startRunnable;
    /**
     * Runs SHOW_TIME after the last arrival of the current gift, or at once from clear.
     */
    private final Runnable hideRunnable = () -> {
        current = null;
        count = 0;
        setVisibility(View.INVISIBLE);
    };

    public VoiceGiftShowView(Context context) {
        this(context, null);
    }

    public VoiceGiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#99672BFF"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(16, 8, 16, 8);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.INVISIBLE);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public On500AnimaListener getOn500AnimaListener() {
        return on500AnimaListener;
    }

    public void setOn500AnimaListener(On500AnimaListener listener) {
        on500AnimaListener = listener;
    }

    @Override
    public boolean isBusy() {
        return current != null;
    }

    @Override
    public boolean isShowAnima(GiftAnimationModel model) {
        // The same gift means the same sender, receiver and gift id, with two nulls counting as
        // equal.
        return current != null && model != null && eq(current.getUid(), model.getUid())
                && eq(current.getOtherUserId(), model.getOtherUserId()) && eq(current.getId(), model.getId());
    }

    @Override
    public void onNewAnimaArrive(GiftAnimationModel model) {
        if (model == null) return;
        // A different gift replaces the shown one at once, and its count starts from zero.
        boolean isNew = !isShowAnima(model);
        if (isNew) {
            current = model;
            count = 0;
        }
        // Counts add up: the same gift arriving with amounts 2 and then 3 shows x5.
        count += model.getGiftAmount();
        textView.setText(text(model.getNickname()) + " 送 " + text(model.getOtherName()) + " "
                + text(model.getName()) + " x" + count);
        setVisibility(View.VISIBLE);
        // Removing before posting keeps a single pending hide, so the banner stays SHOW_TIME ms
        // after the latest arrival.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
        if (isNew) {
            startRunnable = () -> {
                if (on500AnimaListener != null) {
                    // The centre is in the parent's coordinates, taken from the view's position
                    // and size when the runnable runs.
                    on500AnimaListener.onStartPlay(new PointF(getX() + getWidth() / 2f, getY() + getHeight() / 2f), model);
                }
            };
            postDelayed(startRunnable, 500);
        }
    }

    @Override
    public void clear() {
        removeCallbacks(hideRunnable);
        // Drops the pending start notice of the latest new banner.
        removeCallbacks(startRunnable);
        hideRunnable.run();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
