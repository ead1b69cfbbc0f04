package com.galmeto.base.bean;

/**
 * Entering a live room (/live/enterroom).
 */
public class NewEnterModel {

    /**
     * True when the room's anchor has blacklisted the caller.
     */
    private boolean isBlacklist;

    public boolean isBlacklist() {
        return isBlacklist;
    }

    public void setBlacklist(boolean blacklist) {
        isBlacklist = blacklist;
    }
}
