package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The room's goddess pool (its price shown in the top bar).
 */
public class GoddessModel implements Serializable {
    private String goddess_price;

    public String getGoddess_price() {
        return goddess_price;
    }

    public void setGoddess_price(String goddess_price) {
        this.goddess_price = goddess_price;
    }
}
