/*
 * Holds one gift line for the gift-info area. GiftAnimView fills it when a gift starts: the
 * sender, anchor, gift name and count, and the price turned into text. It then hands it to its
 * listener's setGiftInfoChatLine.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A gift line: type 1 a gift in another room, 2 a lucky win, 3 a goddess reward, 50001 a treasure
 * find, others a plain gift; fromType 0 from this room.
 */
public class GiftInfoMsgModel implements Serializable {
    /**
     * The line's kind; GiftAnimView passes the value it was given as the gift's type.
     */
    private int type;
    /**
     * Where the gift came from; 0 for this room.
     */
    private int fromType;
    private String uid;
    private String senderName;
    private String receiveName;
    private String giftName;
    /**
     * The count as text: a multiple or an amount.
     */
    private String giftCount;
    /**
     * The multiple; GiftAnimView does not set it.
     */
    private String multiple;
    private String price;
    private int is_mysterious;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Getter with an "is" name that returns the int flag, not a boolean.
     */
    public int isIs_mysterious() {
        return is_mysterious;
    }

    public void setIs_mysterious(int is_mysterious) {
        this.is_mysterious = is_mysterious;
    }
}
