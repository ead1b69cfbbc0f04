/*
 * Holds the goddess prize pool total and four kiss award prices, all as strings with plain getters
 * and setters. It is Serializable, so it can be put into a Bundle or Intent extra whole.
 */
package com.galmeto.base.bean;

/** The goddess prize pool (normal_GoddessPrice): the goddess kiss award prices. */
public class GoddessModel implements java.io.Serializable {
    private String goddess_price;

    public String getGoddess_price() {
        return goddess_price;
    }

    public void setGoddess_price(String goddess_price) {
        this.goddess_price = goddess_price;
    }

    /**
     * These are four numbered fields rather than a list, so picking a price by its number means a
     * switch over getters 1 to 4. Each value is text that must be parsed before use.
     */
    private String kiss_award_price_1;
    private String kiss_award_price_2;
    private String kiss_award_price_3;
    private String kiss_award_price_4;

    public String getKiss_award_price_1() {
        return kiss_award_price_1;
    }

    public void setKiss_award_price_1(String kiss_award_price_1) {
        this.kiss_award_price_1 = kiss_award_price_1;
    }

    public String getKiss_award_price_2() {
        return kiss_award_price_2;
    }

    public void setKiss_award_price_2(String kiss_award_price_2) {
        this.kiss_award_price_2 = kiss_award_price_2;
    }

    public String getKiss_award_price_3() {
        return kiss_award_price_3;
    }

    public void setKiss_award_price_3(String kiss_award_price_3) {
        this.kiss_award_price_3 = kiss_award_price_3;
    }

    public String getKiss_award_price_4() {
        return kiss_award_price_4;
    }

    public void setKiss_award_price_4(String kiss_award_price_4) {
        this.kiss_award_price_4 = kiss_award_price_4;
    }
}
