package com.quararen.base.been;

/**
 * The gifts in the user's pack.
 */
public class MyPackBean {
    private java.util.List<GiftItemBean> list = new java.util.ArrayList<>();

    public java.util.List<GiftItemBean> getList() {
        return list;
    }

    public void setList(java.util.List<GiftItemBean> list) {
        this.list = list;
    }
}
