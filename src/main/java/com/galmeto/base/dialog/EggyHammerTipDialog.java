package com.galmeto.base.dialog;

import android.view.View;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The room gave the user a hammer for the egg game: a tip with the hammer; taking it flies the
 * hammer to the end view (the bottom bar's egg button) and closes the tip.
 */
public class EggyHammerTipDialog extends BaseDialogFragment {

    private static final long FLY_MS = 500;

    private View endView;

    public void setEndView(View endView) {
        this.endView = endView;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_eggy_hammer_tip;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public void init() {
        View hammer = requireView().findViewById(R.id.ivEggyHammer);
        requireView().findViewById(R.id.tvEggyHammerOk).setOnClickListener(v -> {
            v.setEnabled(false);
            if (endView == null) {
                dismiss();
                return;
            }
            int[] from = new int[2];
            int[] to = new int[2];
            hammer.getLocationOnScreen(from);
            endView.getLocationOnScreen(to);
            float dx = to[0] + endView.getWidth() / 2f - (from[0] + hammer.getWidth() / 2f);
            float dy = to[1] + endView.getHeight() / 2f - (from[1] + hammer.getHeight() / 2f);
            hammer.animate().translationX(dx).translationY(dy).scaleX(0.5f).scaleY(0.5f).setDuration(FLY_MS)
                    .withEndAction(this::dismissAllowingStateLoss);
        });
    }
}
