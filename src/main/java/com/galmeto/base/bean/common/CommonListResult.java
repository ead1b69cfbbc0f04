package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The server's answer for a list: code (200 = success), message, and the list as data.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    /** Live-room member lists: the members in all, the real ones, and the voice invites. */
    public long count;
    public long realCount;
    public int invitecount;
    public Boolean invitestatus;
}
