/*
 * Inflates the bottom bar layout into this LinearLayout and routes each of its thirteen buttons to
 * one method of OnBottomViewClickListener. The constructor makes this view the click listener of
 * every button, and onClick picks the listener method by the tapped view's id. Three views are
 * kept for visibility changes, and two of them are handed out to callers through getters.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.calrovel.live.R;

/**
 * The live room's bottom bar: chat input, gifts, backpack, the anchor's reward, beauty, tools
 * (with a red point for news), first charge, the bee, PK, egg and three-kingdoms games, today's
 * reward and the goddess card; each tap goes to the listener.
 */
public class LiveRoomBottomView extends LinearLayout implements View.OnClickListener {
    private final LottieAnimationView btnBee;
    private final View btnEggy;
    private final View btnPK;
    private final View redPoint;
    private OnBottomViewClickListener mListener;

    public interface OnBottomViewClickListener {
        void clickBtnEdit();

        void clickBtnGift();

        void clickBackPack();

        void clickBtnAnchorReward();

        void clickBtnBeauty();

        void clickBtnTool();

        void clickBtnFirstCharge();

        void clickBtnBee();

        void clickBtnPK();

        void clickBtnEggy();

        void clickThreeCountries();

        void clickBtnTodayReward();

        void clickGoddessCard();
    }

    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this bar, so view is this
        // object and findViewById searches the bar's children.
        View view = View.inflate(context, R.layout.live_room_bottom_view, this);
        btnBee = view.findViewById(R.id.bottomBee);
        btnEggy = view.findViewById(R.id.bottomEggy);
        btnPK = view.findViewById(R.id.bottomPK);
        redPoint = view.findViewById(R.id.bottomRedPoint);
        // Every id here must exist in live_room_bottom_view; a missing one makes findViewById
        // return null and the constructor throw.
        int[] buttons = {R.id.bottomEdit, R.id.bottomGift, R.id.bottomBackPack, R.id.bottomAnchorReward, R.id.bottomBeauty,
                R.id.bottomTool, R.id.bottomFirstCharge, R.id.bottomBee, R.id.bottomPK, R.id.bottomEggy,
                R.id.bottomThreeCountries, R.id.bottomTodayReward, R.id.bottomGoddessCard};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener listener) {
        this.mListener = listener;
    }

    /** Shows or hides the red point on the tools. */
    public void setIsShowRedPoint(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden point takes no space.
        redPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showPKBtn(boolean isShow) {
        // The PK button also leaves no gap when hidden, and taps on it stop reaching the listener.
        btnPK.setVisibility(isShow ? VISIBLE : GONE);
    }

    /** The bee button (the pollen flies to it). */
    public LottieAnimationView getBtnBee() {
        return btnBee;
    }

    /** The egg game's button (the hammer tip points at it). */
    public View getEggyView() {
        return btnEggy;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped, not kept for later.
        if (mListener == null) {
            return;
        }
        // Each id maps to exactly one listener method; any other id falls through every branch and
        // is ignored.
        int id = v.getId();
        if (id == R.id.bottomEdit) {
            mListener.clickBtnEdit();
        } else if (id == R.id.bottomGift) {
            mListener.clickBtnGift();
        } else if (id == R.id.bottomBackPack) {
            mListener.clickBackPack();
        } else if (id == R.id.bottomAnchorReward) {
            mListener.clickBtnAnchorReward();
        } else if (id == R.id.bottomBeauty) {
            mListener.clickBtnBeauty();
        } else if (id == R.id.bottomTool) {
            mListener.clickBtnTool();
        } else if (id == R.id.bottomFirstCharge) {
            mListener.clickBtnFirstCharge();
        } else if (id == R.id.bottomBee) {
            mListener.clickBtnBee();
        } else if (id == R.id.bottomPK) {
            mListener.clickBtnPK();
        } else if (id == R.id.bottomEggy) {
            mListener.clickBtnEggy();
        } else if (id == R.id.bottomThreeCountries) {
            mListener.clickThreeCountries();
        } else if (id == R.id.bottomTodayReward) {
            mListener.clickBtnTodayReward();
        } else if (id == R.id.bottomGoddessCard) {
            mListener.clickGoddessCard();
        }
    }
}
