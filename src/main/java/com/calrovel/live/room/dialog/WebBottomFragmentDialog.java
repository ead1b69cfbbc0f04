package com.calrovel.live.room.dialog;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * A web page in a dialog at the bottom of the room; setIsBackgroundGone leaves the room behind it
 * undimmed.
 */
public class WebBottomFragmentDialog extends BaseWebDialog {
    private boolean isBackgroundGone;

    public void setIsBackgroundGone() {
        this.isBackgroundGone = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
        if (isBackgroundGone && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0);
        }
    }
}
