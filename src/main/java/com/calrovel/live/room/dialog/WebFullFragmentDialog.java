package com.calrovel.live.room.dialog;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * A web page in a dialog filling the room (pollen exchange, goddess card boost, game pages).
 */
public class WebFullFragmentDialog extends BaseWebDialog {

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.FixPosition);
    }
}
