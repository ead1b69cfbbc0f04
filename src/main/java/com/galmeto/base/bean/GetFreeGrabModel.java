package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The free gift on offer in a live room (/live/iscanbuyfreegrab): the gift, this round's gifts left (num_remain), the seconds until they can be sent (time_remain), and whether one is offered at all (iscangive).
 */
public class GetFreeGrabModel implements Serializable {
    private int grabid;
    private int cid;
    private String name;
    private String img;
    private int price;
    private String comment;
    private int multiclick;
    private int round;
    private int time_remain;
    private int num_remain;
    private boolean iscangive;

    public int getGrabid() {
        return grabid;
    }

    public void setGrabid(int grabid) {
        this.grabid = grabid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public boolean isIscangive() {
        return iscangive;
    }

    public void setIscangive(boolean iscangive) {
        this.iscangive = iscangive;
    }
}
