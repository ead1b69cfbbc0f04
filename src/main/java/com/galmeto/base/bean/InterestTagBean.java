package com.galmeto.base.bean;

/**
 * An interest tag (/q100/getUserInterestTag); checked marks the user's own.
 */
public class InterestTagBean {
    private String id;
    private String name;
    private int checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getChecked() {
        return checked;
    }
}
