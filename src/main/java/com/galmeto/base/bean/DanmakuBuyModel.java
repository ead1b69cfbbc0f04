package com.galmeto.base.bean;

/** A danmaku bought (/live/buyDanmaku): the coins left. */
public class DanmakuBuyModel {
    public String remainCoins;
}
