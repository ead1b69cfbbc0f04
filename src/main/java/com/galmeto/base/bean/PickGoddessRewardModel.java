/*
 * Holds two ints, is_pick and time, with plain getters and setters, and either one stays 0 if it
 * is never set.
 */
package com.galmeto.base.bean;

/** The goddess pick reward. */
public class PickGoddessRewardModel {
    private int is_pick;
    private int time;

    public int getIs_pick() {
        return is_pick;
    }

    public void setIs_pick(int is_pick) {
        this.is_pick = is_pick;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
