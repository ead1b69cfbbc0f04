package com.calrovel.live.activity;

import android.os.Bundle;

import com.calrovel.live.application.App;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

/**
 * 注销账户: the account-closing web page, with the app's channel, as the settings page opens it.
 */
public class CancelAccountActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getLogout() + "?tune=" + ChannelUtil.getChannel(App.getInstance());
        model.title = "注销账户";
        getIntent().putExtra("msgBanner", model);
        super.onCreate(savedInstanceState);
    }
}
