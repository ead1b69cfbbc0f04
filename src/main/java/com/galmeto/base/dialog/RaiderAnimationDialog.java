/*
 * Scales the banner in, then closes itself. init sets the banner's scale to zero and animates it
 * to full size over GROW_MS. When that animation ends, it posts dismissAllowingStateLoss on the
 * banner STAY_MS later, so the dialog closes about 400 + 1500 = 1900 ms after its view is created.
 */
package com.galmeto.base.dialog;

import android.view.View;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The raider game's end: its banner grows in, stays a moment and the dialog closes itself.
 */
public class RaiderAnimationDialog extends BaseDialogFragment {

    private static final long GROW_MS = 400;
    private static final long STAY_MS = 1500;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_raider_animation;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public void init() {
        View banner = requireView().findViewById(R.id.tvRaiderAnimation);
        banner.setScaleX(0f);
        banner.setScaleY(0f);
        banner.animate().scaleX(1f).scaleY(1f).setDuration(GROW_MS)
                .withEndAction(() -> banner.postDelayed(this::dismissAllowingStateLoss, STAY_MS));
    }
}
