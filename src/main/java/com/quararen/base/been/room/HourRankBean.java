package com.quararen.base.been.room;

/**
 * The room's place on the hour list, and how far it is from the next.
 */
public class HourRankBean {
    private String pink = "";
    private String distance = "";

    public String getPink() {
        return pink;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
