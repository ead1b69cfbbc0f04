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

    /** Whether the gift is a lucky one (category 1); the voice room's tip treats those apart. */
    public boolean is_luck;
    /** The receiver's name, for the voice room's banner. */
    private String otherName;

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    /**
     * Fills this model for a voice-room gift: mutil (the luck multiple, 0 for none), the gift,
     * the receiver (otherId, otherName), the count to animate and the sender (me).
     */
    public GiftAnimationModel voiceMakeGiftAnimationModel(int mutil, com.quararen.base.been.GiftItemBean gift, String otherId,
                                                          int giftAmount, String otherName, com.galmeto.base.bean.user.UserInfoModel me) {
        id = gift.getId();
        name = gift.getName();
        img = gift.getImg();
        svga = gift.getAnimation();
        price = gift.getPrice();
        if (gift.getCid() != null && !gift.getCid().isEmpty()) cid = Integer.parseInt(gift.getCid());
        is_luck = cid == 1;
        uid = String.valueOf(me.getUid());
        nickname = me.getNickname();
        avatar = me.getAvatar();
        otherUserId = otherId;
        this.otherName = otherName;
        this.giftAmount = giftAmount;
        data.setMutil(mutil == 0 ? "" : String.valueOf(mutil));
        return this;
    }

    /** Gift category: 1 is a lucky gift, whose price goes to the room's luck coins. */
    public int cid;
    private int price;
    private String charge_assign;
    private String luckcoin;
    private String dailyShell;
    private String img;
    private String svga;
    private String nickname;
    private String avatar;
    private int fromType;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPrice() {
        return price;
    }

    public String getCharge_assign() {
        return charge_assign;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public String getImg() {
        return img;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    /** The sender's name: the nickname the gift line and animation show. */
    public void setUserName(String userName) {
        this.nickname = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Fills this model for a gift the user sent to the anchor: the gift, its buy answer (data),
     * the sender (me), the anchor, the number as shown (num) and the count to animate; fromType
     * 0 for the gift panel, 1 for the free gift.
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel gift, String hostName, String hostUid,
                                                     com.galmeto.base.bean.user.UserInfoModel me, String num, int giftAmount, int fromType) {
        this.data = data;
        id = gift.getId();
        name = gift.getName();
        img = gift.getImg();
        svga = gift.getSvga();
        price = gift.getPrice() == null ? 0 : Integer.parseInt(gift.getPrice());
        charge_assign = gift.getCharge_assign();
        if (gift.getCid() != null) cid = Integer.parseInt(gift.getCid());
        if (me != null) {
            uid = String.valueOf(me.getUid());
            nickname = me.getNickname();
            avatar = me.getAvatar();
        }
        otherUserId = hostUid;
        otherName = hostName;
        this.giftAmount = giftAmount;
        this.fromType = fromType;
        if (data.getMutil() == null) data.setMutil(num);
        return this;
    }

    /** A big gift's animation file (mp4 or svga) and whether it is a 群雄逐鹿 (sanguo) win banner. */
    private String animation;
    private boolean sanGuo;

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public boolean isSanGuo() {
        return sanGuo;
    }

    /** The sender's name. */
    public String getUserName() {
        return nickname;
    }

    /** The receiver's name. */
    public String getOthersName() {
        return otherName;
    }

    public static class DataBean {
        private String mutil;
        private String remainCoins;
        private String showMsg;
        private ChipBean chip;

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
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

        public ChipBean getChip() {
            return chip == null ? new ChipBean() : chip;
        }
    }

    /** A gift fragment won with the gift (c1); none for most gifts. */
    public static class ChipBean {
        private String c1;

        public String getC1() {
            return c1;
        }
    }
}
