package com.galmeto.base.bean;

/**
 * A fan group seen from its live room (/v1/q180/liveFansGroupPage): its name and the user's level in it.
 */
public class FansChatGroupModel {

    private String fans_name;
    private int fans_level;

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getFans_level() {
        return fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }
}
