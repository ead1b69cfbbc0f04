/*
 * Holds the red packet's minimum amount and minimum count plus four display texts, all as strings
 * with plain getters and setters.
 */
package com.galmeto.base.bean;

/**
 * Red packet limits and texts (/redPackage/getDefaultShowData). The minimums are kept as text, as the fields show them.
 */
public class RedBagInfoModel {
    /**
     * The minimum money and minimum count are text, so a form that checks input against them must
     * parse them first and decide what to do when they are null or not numbers.
     */
    private String min_money;
    /**
     * The *_text fields are stored as given, and nothing here formats them.
     */
    private String money_text;
    private String min_num;
    private String num_text;
    private String follow_text;
    private String watch_text;

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getMoney_text() {
        return money_text;
    }

    public void setMoney_text(String money_text) {
        this.money_text = money_text;
    }

    public String getMin_num() {
        return min_num;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public String getNum_text() {
        return num_text;
    }

    public void setNum_text(String num_text) {
        this.num_text = num_text;
    }

    public String getFollow_text() {
        return follow_text;
    }

    public void setFollow_text(String follow_text) {
        this.follow_text = follow_text;
    }

    public String getWatch_text() {
        return watch_text;
    }

    public void setWatch_text(String watch_text) {
        this.watch_text = watch_text;
    }
}
