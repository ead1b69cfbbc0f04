package com.quararen.base.been;

/**
 * The seconds left in the room's PK, as the server keeps them.
 */
public class PkSyncTimeBean {
    private long pk_time_rest;

    public long getPk_time_rest() {
        return pk_time_rest;
    }

    public void setPk_time_rest(long pk_time_rest) {
        this.pk_time_rest = pk_time_rest;
    }
}
