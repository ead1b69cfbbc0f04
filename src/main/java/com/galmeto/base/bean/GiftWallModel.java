package com.galmeto.base.bean;

/**
 * One gift of a user's gift wall (/voice/chat/gift_wall): how many were received.
 */
public class GiftWallModel {
    private String name;
    private String icon;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
