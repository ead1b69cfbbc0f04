package com.quararen.base.been.im;

/**
 * A seat's hat changed: the seat (type) and the hat picture.
 */
public class HatChangeMsg extends MsgBean {
    private int type;
    private String hat;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHat() {
        return hat;
    }

    public void setHat(String hat) {
        this.hat = hat;
    }
}
