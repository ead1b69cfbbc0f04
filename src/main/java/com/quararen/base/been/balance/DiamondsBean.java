package com.quararen.base.been.balance;

/**
 * What a lucky gift paid: its multiple.
 */
public class DiamondsBean {
    private int mutil;

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }
}
