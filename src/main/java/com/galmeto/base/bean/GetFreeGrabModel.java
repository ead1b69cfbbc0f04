/*
 * Describes the free-gift offer as plain fields: availability, remaining time and count, category,
 * id, picture, price, name, comment, multiclick and round. It is Serializable, so the whole offer
 * can travel in an Intent or Bundle, and it leaves all logic to its callers.
 */
package com.galmeto.base.bean;

/** The free gift on offer: whether one can be given now, the time and sends left. */
public class GetFreeGrabModel implements java.io.Serializable {
    /**
     * Its getter is isIscangive, following the JavaBeans is-prefix rule for boolean fields.
     */
    private boolean iscangive;
    /**
     * Defaults to 0 until set, like every int field here.
     */
    private int time_remain;
    private int num_remain;
    private int cid;
    private int grabid;
    private String img;
    /**
     * Price is an int here, whereas GiftModel's price is a string that GiftAnimationModel parses,
     * treating null as 0.
     */
    private int price;
    private String name;
    private String comment;
    private int multiclick;
    private int round;

    public boolean isIscangive() {
        return iscangive;
    }

    public void setIscangive(boolean iscangive) {
        this.iscangive = iscangive;
    }

    public int getTime_remain() {
        return time_remain;
    }

    public void setTime_remain(int time_remain) {
        this.time_remain = time_remain;
    }

    public int getNum_remain() {
        return num_remain;
    }

    public void setNum_remain(int num_remain) {
        this.num_remain = num_remain;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getGrabid() {
        return grabid;
    }

    public void setGrabid(int grabid) {
        this.grabid = grabid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getMulticlick() {
        return multiclick;
    }

    public void setMulticlick(int multiclick) {
        this.multiclick = multiclick;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }
}
