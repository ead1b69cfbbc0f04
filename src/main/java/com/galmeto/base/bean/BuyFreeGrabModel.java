/*
 * Carries the result of sending a free gift as three plain fields; being Serializable, it can go
 * into an Intent or Bundle whole.
 */
package com.galmeto.base.bean;

/** The answer to a free gift sent: multiplier, coins left, message. */
public class BuyFreeGrabModel implements java.io.Serializable {
    private int mutil;
    /**
     * The coins left arrive as text, not a number.
     */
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
