/*
 * Groups the four gift lists that one answer returns, each as its own list of GiftItemBean. Each
 * list starts empty, so a list the answer leaves out still reads as an empty list and can be
 * iterated without a null check.
 */
package com.quararen.base.been;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's gift lists in one answer: treasure chests, the common gifts, the lucky gifts
 * and the fan-group gifts.
 */
public class GiftListBean {
    private List<GiftItemBean> yyTreasureList = new ArrayList<>();
    private List<GiftItemBean> yyList = new ArrayList<>();
    private List<GiftItemBean> yyLucky = new ArrayList<>();
    private List<GiftItemBean> yyFansList = new ArrayList<>();

    public List<GiftItemBean> getYyTreasureList() {
        return yyTreasureList;
    }

    /**
     * The setters keep the list as given, so passing null undoes the empty default for that list.
     */
    public void setYyTreasureList(List<GiftItemBean> yyTreasureList) {
        this.yyTreasureList = yyTreasureList;
    }

    public List<GiftItemBean> getYyList() {
        return yyList;
    }

    public void setYyList(List<GiftItemBean> yyList) {
        this.yyList = yyList;
    }

    public List<GiftItemBean> getYyLucky() {
        return yyLucky;
    }

    public void setYyLucky(List<GiftItemBean> yyLucky) {
        this.yyLucky = yyLucky;
    }

    public List<GiftItemBean> getYyFansList() {
        return yyFansList;
    }

    public void setYyFansList(List<GiftItemBean> yyFansList) {
        this.yyFansList = yyFansList;
    }
}
