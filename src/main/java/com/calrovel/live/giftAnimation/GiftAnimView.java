/*
 * Gifts go into a queue through startGiftAnim, and playNext takes one only when nothing is playing
 * and initGiftAnim has built the views. Until then, items simply wait in the queue. Each gift
 * shows its line and SVGA, and the finish runnable fires on the main-thread handler after
 * gift_anim_ms. finishOne hides the gift and calls playNext again, so the queue drains one item at
 * a time. The svgaPlays counter is shared by gifts and entrance effects: any SVGA still loading
 * when a newer one starts, or when a gift ends, is dropped. clearContent empties the queue and
 * cancels every posted runnable.
 */
package com.calrovel.live.giftAnimation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calrovel.live.R;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.MsgModel;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayDeque;

/**
 * The live room's gift animations, one at a time in the order they came (a gift of mine first):
 * the line "sender 送给 anchor gift xN" with the gift's SVGA for gift_anim_ms. Each gift is told
 * to the gift-info line as it starts, and one the user sent to this room goes to the chat too.
 * Entrance effects and three-kingdoms wins float over it for the same time. Cleared when the room
 * goes.
 */
public class GiftAnimView extends FrameLayout implements DefaultLifecycleObserver {

    public interface OnGiftAnimNotifyListener {
        void setGiftInfoChatLine(GiftInfoMsgModel model);

        void setChatLine(ChatLineModel model);
    }

    /**
     * One queued call to startGiftAnim, kept with its arguments until playNext reads it.
     */
    private static class Item {
        GiftAnimationModel model;
        int type;
        String anchorName;
        boolean isTop;
    }

    /**
     * Runs both finish and hideFloat on the main thread, so clearContent can cancel them together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Item> queue = new ArrayDeque<>();
    private OnGiftAnimNotifyListener listener;
    private Fragment fragment;
    private View coinEndView;
    private TextView line;
    private TextView floatText;
    private SVGAImageView svga;
    /**
     * Set when playNext takes an item and cleared by finishOne or clearContent. While it is set,
     * new gifts only wait in the queue.
     */
    private boolean playing;
    /**
     * Load token: playSvga raises it and keeps its own copy, and finishOne raises it too. A decode
     * whose copy no longer matches does not start.
     */
    private int svgaPlays;
    /**
     * Kept as one instance so the posted finish can be removed with the handler's other callbacks.
     */
    private final Runnable finish = this::finishOne;
    private final Runnable hideFloat = () -> floatText.setVisibility(GONE);

    public GiftAnimView(Context context) {
        super(context);
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the view for the room fragment; coinEndView is where a gift of 500 coins or more lands. */
    public void initGiftAnim(Fragment fragment, View coinEndView) {
        this.fragment = fragment;
        this.coinEndView = coinEndView;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_gift_anim, this, true);
        line = findViewById(R.id.giftAnimLine);
        floatText = findViewById(R.id.giftAnimFloat);
        svga = findViewById(R.id.giftAnimSvga);
    }

    public void setOnGiftAnimNotifyListener(OnGiftAnimNotifyListener listener) {
        this.listener = listener;
    }

    /** type 1: the user sent it; 2: someone in the room did; isTop: a site-wide gift for another anchor. */
    public void startGiftAnim(GiftAnimationModel model, int type, String anchorName, boolean isTop) {
        if (model == null) return;
        Item item = new Item();
        item.model = model;
        item.type = type;
        item.anchorName = anchorName;
        item.isTop = isTop;
        // Moves the leading run of the user's own gifts aside, appends the new one and pushes them
        // back in order. For example, [A1, B1, C2] plus D1 becomes [A1, B1, D1, C2]: own gifts go
        // first, in the order they came.
        if (type == 1) {
            ArrayDeque<Item> mine = new ArrayDeque<>();
            while (!queue.isEmpty() && queue.peekFirst().type == 1) mine.addLast(queue.pollFirst());
            mine.addLast(item);
            while (!mine.isEmpty()) queue.addFirst(mine.pollLast());
        } else {
            queue.addLast(item);
        }
        // Starts the new item at once only if nothing is playing; otherwise finishOne reaches it
        // later.
        playNext();
    }

    public void enterEffects(MsgModel model) {
        showFloat(getContext().getString(R.string.gift_enter, model.nickname));
        playSvga(model.svga);
    }

    public void sanGuoAnim(String nickname, int prize) {
        showFloat(getContext().getString(R.string.gift_sanguo, nickname, prize));
    }

    public void clearContent() {
        queue.clear();
        handler.removeCallbacksAndMessages(null);
        playing = false;
        // If the views were never built, there is nothing to hide.
        if (line == null) return;
        line.setVisibility(GONE);
        floatText.setVisibility(GONE);
        svga.stopAnimation(true);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        clearContent();
    }

    private void playNext() {
        // A second call while a gift is playing, before initGiftAnim, or on an empty queue does
        // nothing.
        if (playing || line == null || queue.isEmpty()) return;
        playing = true;
        Item item = queue.pollFirst();
        GiftAnimationModel m = item.model;
        String sender = m.getNickname() == null ? "" : m.getNickname();
        // The count is the gift data's multiple when present, otherwise the gift amount as text.
        String count = m.getData() != null && m.getData().getMutil() != null ? m.getData().getMutil() : String.valueOf(m.getGiftAmount());
        line.setText(getContext().getString(R.string.gift_anim_line, sender, item.anchorName, m.getName(), count));
        line.setVisibility(VISIBLE);
        playSvga(m.getSvga());
        // Site-wide gifts for another anchor are drawn but not told to the listener.
        if (listener != null && !item.isTop) {
            GiftInfoMsgModel info = new GiftInfoMsgModel();
            info.setType(item.type);
            info.setFromType(m.getFromType());
            info.setUid(m.getUid());
            info.setSenderName(sender);
            info.setReceiveName(item.anchorName);
            info.setGiftName(m.getName());
            info.setGiftCount(count);
            info.setPrice(String.valueOf(m.getPrice()));
            listener.setGiftInfoChatLine(info);
            if (item.type == 1) {
                // Only the user's own gifts also reach the chat, as a type-1 announcement with the
                // same text as the line.
                listener.setChatLine(new ChatLineModel().setRoomAnnounceModel(line.getText().toString(), 1));
            }
        }
        // Price times count: price 100 with count "5" gives 500, so the coin target swells to 1.2
        // and back. A non-numeric count parses as 0 and gives no pulse.
        if (coinEndView != null && m.getPrice() * parse(count) >= 500) {
            coinEndView.animate().scaleX(1.2f).scaleY(1.2f).withEndAction(() -> coinEndView.animate().scaleX(1f).scaleY(1f));
        }
        // Ends this gift after the same gift_anim_ms that floats use.
        handler.postDelayed(finish, getResources().getInteger(R.integer.gift_anim_ms));
    }

    private void finishOne() {
        playing = false;
        // Makes any SVGA still loading for this gift, or for an entrance effect, fail its token
        // check, so nothing starts after the gift has ended.
        svgaPlays++;
        line.setVisibility(GONE);
        svga.stopAnimation(true);
        playNext();
    }

    private void showFloat(String text) {
        if (floatText == null) return;
        floatText.setText(text);
        floatText.setVisibility(VISIBLE);
        // A new float drops the previous hide timer and gets the full time. For example, a second
        // float one second later is not cut short by the first one's timer.
        handler.removeCallbacks(hideFloat);
        handler.postDelayed(hideFloat, getResources().getInteger(R.integer.gift_anim_ms));
    }

    private void playSvga(String url) {
        // No URL, no views, or a fragment no longer added means nothing plays.
        if (TextUtils.isEmpty(url) || svga == null || fragment == null || !fragment.isAdded()) return;
        int play = ++svgaPlays;
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Only the latest request may draw; an earlier decode that finishes late is
                    // discarded.
                    if (play != svgaPlays) return;
                    svga.setImageDrawable(new SVGADrawable(videoItem));
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0 for null or non-numeric counts, so the coin check never throws.
     */
    private static int parse(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
