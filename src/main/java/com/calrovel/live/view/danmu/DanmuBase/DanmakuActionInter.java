package com.calrovel.live.view.danmu.DanmuBase;

/**
 * Told when a danmaku view has finished its line and can take the next one.
 */
public interface DanmakuActionInter {
    void pollDanmu();
}
