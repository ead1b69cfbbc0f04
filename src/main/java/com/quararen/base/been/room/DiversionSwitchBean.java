package com.quararen.base.been.room;

/**
 * The order-taking switch's answer: how many orders are left today.
 */
public class DiversionSwitchBean {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
