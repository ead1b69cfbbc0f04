package com.galmeto.base.bean;

/** Pollen collected: whether it is the first time, how much. */
public class CollectPollenModel {
    private int is_first;
    private String pollen_num;

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public String getPollen_num() {
        return pollen_num;
    }

    public void setPollen_num(String pollen_num) {
        this.pollen_num = pollen_num;
    }
}
