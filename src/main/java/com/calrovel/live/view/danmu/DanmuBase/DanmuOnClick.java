package com.calrovel.live.view.danmu.DanmuBase;

import com.galmeto.base.bean.live.LiveModel;

/**
 * Taps on danmaku: a gift notice takes the viewer to the room it happened in, a VIP honour
 * danmaku to buying VIP.
 */
public interface DanmuOnClick {
    void onDanmuOnClick(LiveModel model);

    void danmuBuyVip();
}
