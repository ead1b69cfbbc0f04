/*
 * Shows a centered invitation naming the inviter from the OpenCardModel and hands the two buttons
 * to an OnClickOpenListener. init reads the model once, when it builds the text, so setData has to
 * come before init for the name to show.
 */
package com.calrovel.live.room.dialog;

import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.OpenCardModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * An invitation to open the goddess card: who invites, and agree / reject for the listener.
 */
public class GoddessCardDialog extends BaseDialogFragment {
    private OpenCardModel model;
    private OnClickOpenListener listener;

    public interface OnClickOpenListener {
        void onAgree();

        void onReject();
    }

    public void setData(OpenCardModel model) {
        this.model = model;
    }

    public void setOnClickOpenListener(OnClickOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_goddess_card;
    }

    @Override
    public void init() {
        applyGravityStyle(GravityEnum.Center);
        TextView content = requireView().findViewById(R.id.tvTipContent);
        // A null model still shows the invitation, with an empty name in front of the fixed text.
        content.setText((model == null ? "" : model.getNickname()) + " 邀请你开通女神卡");
        requireView().findViewById(R.id.tvTipSure).setOnClickListener(v -> {
            // With no listener the tap does nothing, and this handler does not dismiss the dialog,
            // so closing it is left to the listener.
            if (listener != null) listener.onAgree();
        });
        requireView().findViewById(R.id.tvTipCancel).setOnClickListener(v -> {
            if (listener != null) listener.onReject();
        });
    }
}
