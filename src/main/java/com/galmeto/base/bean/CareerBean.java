package com.galmeto.base.bean;

/**
 * An occupation (/q100/getOccupationList); checked marks the user's own.
 */
public class CareerBean {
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
