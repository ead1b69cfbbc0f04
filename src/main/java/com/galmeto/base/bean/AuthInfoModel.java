package com.galmeto.base.bean;

/**
 * A user's identity verification: its state (0 none, 1 verified, 2 in review) and the name given.
 */
public class AuthInfoModel {
    private int authstatus;
    private String name;

    public int getAuthstatus() {
        return authstatus;
    }

    public String getName() {
        return name;
    }
}
