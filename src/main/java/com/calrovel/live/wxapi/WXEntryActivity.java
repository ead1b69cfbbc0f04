package com.calrovel.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedSharePlatform;
import com.quararen.lib_multi_share.platform.wx.WxPlatform;

/**
 * The screen WeChat opens (by this name) to bring back its answer to a share: the answer goes to
 * the WeChat platform's onResp, and the screen closes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        IcedSharePlatform platform = IcedShare.getPlatform();
        if (platform instanceof WxPlatform) {
            ((WxPlatform) platform).getApi().handleIntent(intent, (WxPlatform) platform);
        }
    }
}
