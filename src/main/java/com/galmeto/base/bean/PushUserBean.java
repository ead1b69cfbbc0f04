/*
 * Holds a user's order as text fields plus an int age, each reached through a plain getter and
 * setter.
 */
package com.galmeto.base.bean;

/**
 * A user's order for the anchor: who, their age, what they ask for, and the anchor.
 */
public class PushUserBean {
    /**
     * The string fields start empty, so a fresh bean returns "" rather than null, though a setter
     * can still store null.
     */
    private String uid = "";
    private String nickname = "";
    /**
     * The only numeric field has no initializer, so it stays 0 until set, and 0 can therefore also
     * mean that no age was given.
     */
    private int age;
    private String demand = "";
    private String auid = "";
    private String relationship = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
