/*
 * Carries one gift as the server sends it, with defaults so most text fields are non-null before
 * they are filled. It is Serializable so it can be put in a Bundle or Intent extra; all of its
 * fields are Strings or ints, so nothing else has to be serializable.
 */
package com.quararen.base.been;

import java.io.Serializable;

/**
 * One gift of the gift lists and of a gift message: what it is (id, names, pictures, animation), its list category and price, and how many were given.
 */
public class GiftItemBean implements Serializable {
    private int giftId;
    private String giftName = "";
    private String name = "";
    private String img = "";
    /**
     * giftIcon and id have no default and stay null until set, unlike the other text fields.
     */
    private String giftIcon;
    private String animation = "";
    /**
     * Defaults to "0" rather than empty, so a gift with no category reads as category 0.
     */
    private String category = "0";
    private String cid = "";
    private int price;
    /**
     * The count is text and defaults to "1", so a gift with no count reads as one; parse it before
     * doing arithmetic with it.
     */
    private String giftNum = "1";
    private String id;
    private int multi_num;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMulti_num() {
        return multi_num;
    }

    public void setMulti_num(int multi_num) {
        this.multi_num = multi_num;
    }
}
