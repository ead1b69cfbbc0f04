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

        /** The sender's coins after the gift, and the line the room shows for it. */
        private String remainCoins;
        private String showMsg;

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

    /** The gift's kind (1 a luck gift, 8 one that adds nothing to the anchor's takings). */
    public int cid;
    private String luckcoin;
    private String dailyShell;
    private String charge_assign;
    private int price;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getLuckcoin() {
        return luckcoin;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    public String getDailyShell() {
        return dailyShell;
    }

    public void setDailyShell(String dailyShell) {
        this.dailyShell = dailyShell;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Fills this model for a gift the user sent to the host: count of gift, with the answer's data
     * (combo multiplier, coins left).
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel gift, String hostName, String hostUid,
                                                     com.galmeto.base.bean.user.UserInfoModel user, String multiclick,
                                                     int count, int type) {
        this.data = data;
        this.name = gift.getName();
        this.id = gift.getId();
        this.cid = Integer.parseInt(gift.getCid());
        this.price = Integer.parseInt(gift.getPrice());
        this.charge_assign = gift.getCharge_assign();
        this.uid = user == null ? null : String.valueOf(user.getUid());
        this.otherUserId = hostUid;
        this.giftAmount = count;
        return this;
    }
}
