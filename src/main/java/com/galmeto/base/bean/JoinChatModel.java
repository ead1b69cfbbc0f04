package com.galmeto.base.bean;

/**
 * Whether one may chat in a fan group (/v1/q180/isCanInFansGroup): nowords 1 = muted there.
 */
public class JoinChatModel {

    private int nowords;

    public int getNowords() {
        return nowords;
    }

    public void setNowords(int nowords) {
        this.nowords = nowords;
    }
}
