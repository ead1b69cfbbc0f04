/*
 * Holds the user's label, VIP level, red-point and card values as plain getter and setter pairs,
 * with no logic between them.
 */
package com.galmeto.base.bean;

/** The user's labels and red point after an H5 page. */
public class AftrtHtmlModel {
    /**
     * A boxed Boolean, so it stays null until set, and unboxing it in a condition then throws; the
     * int fields default to 0 instead.
     */
    private Boolean isnewviplabel;
    /**
     * The VIP level is held as text, so parse it before comparing it as a number.
     */
    private String vip_level;
    private int isgoddesslabel;
    private int redpointStatus;
    private int is_buyCards;
    private int cards_point;

    public Boolean getIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(Boolean isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public void setRedpointStatus(int redpointStatus) {
        this.redpointStatus = redpointStatus;
    }

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public void setIs_buyCards(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    public int getCards_point() {
        return cards_point;
    }

    public void setCards_point(int cards_point) {
        this.cards_point = cards_point;
    }
}
