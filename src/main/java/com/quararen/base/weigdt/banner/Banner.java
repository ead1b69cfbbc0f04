/*
 * Shows one BannerBean picture at a time in a full-size image view. With two or more banners, it
 * posts a runnable that moves to the next index after three seconds, wrapping back to 0. Each
 * displayPosition call first removes the pending runnable, so at most one advance is queued, and
 * detaching from the window removes it too. A tap on the layout hands the banner at the current
 * position to the listener.
 */
package com.quararen.base.weigdt.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quararen.base.been.BannerBean;
import com.quararen.base.utils.ImgUtil;

import java.util.ArrayList;

/**
 * The room's banners, one picture at a time, moving on every PLAY_MS; a tap hands the banner
 * showing to the listener.
 */
public class Banner extends FrameLayout {
    private static final long PLAY_MS = 3000;
    private final ArrayList<BannerBean> banners = new ArrayList<>();
    private final ImageView picture;
    private OnBannerListener listener;
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!banners.isEmpty()) {
                // Wraps with modulo; with 3 banners, position 2 moves on to 0.
                displayPosition((position + 1) % banners.size());
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            // With an empty list, displayPosition returns early and position keeps its old value,
            // so this check stops that tap.
            if (listener != null && position < banners.size()) {
                listener.onBannerClick(banners.get(position));
            }
        });
    }

    public void setBannerData(ArrayList<BannerBean> data) {
        banners.clear();
        banners.addAll(data);
        // An empty list makes the view INVISIBLE, so it keeps its space in the layout.
        setVisibility(banners.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        displayPosition(0);
    }

    /** Shows banner `index` (when there is one) and plays on from it. */
    public void displayPosition(int index) {
        removeCallbacks(next);
        if (index < 0 || index >= banners.size()) {
            return;
        }
        position = index;
        ImgUtil.INSTANCE.loadImage(getContext(), banners.get(index).getImg(), picture);
        // A single banner stays put with no timer posted.
        if (banners.size() > 1) {
            postDelayed(next, PLAY_MS);
        }
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
