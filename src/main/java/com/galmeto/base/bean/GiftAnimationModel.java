package com.galmeto.base.bean;

/**
 * A gift to animate: who sent which gift to whom, how many, and the combo count (data.mutil).
 */
public class GiftAnimationModel {
    private String name;
    private String uid;
    private String otherUserId;
    private String id;
    private int giftAmount;
    private DataBean data = new DataBean();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mutil;

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }
    }
}
