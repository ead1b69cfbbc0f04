package com.calrovel.live.room.dialog;

import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The PK top race (the PK activity page) in a dialog at the bottom of the room.
 */
public class PKTopRaceDialog extends BaseWebDialog {

    public PKTopRaceDialog() {
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getHomePagePK();
        model.hideTitle = 1;
        setWebModel(model);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }
}
