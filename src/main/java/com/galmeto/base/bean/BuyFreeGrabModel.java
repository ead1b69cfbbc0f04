package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The answer to sending a free gift (/live/buyfreegrab): the gift's multiplier, the sender's coins and the line the room shows.
 */
public class BuyFreeGrabModel implements Serializable {
    private int mutil;
    private String remainCoins;
    private String showMsg;

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public String getRemainCoins() {
        return remainCoins;
    }

    public void setRemainCoins(String remainCoins) {
        this.remainCoins = remainCoins;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
