/*
 * Holds one member page with plain getters and setters. It is Serializable, so a page can be
 * passed whole in a Bundle, but that only works if MemberModel is serializable too.
 */
package com.galmeto.base.bean;

import java.util.List;

/** A page of a live room's online members (/live/roomMember): the list, the shown and real counts, invitations. */
public class RoomMemberPageModel implements java.io.Serializable {
    private List<MemberModel> list;
    /**
     * count and realCount are separate longs, so the shown count can differ from the real one, and
     * a screen must pick the one it needs.
     */
    private long count;
    private long realCount;
    private int invitecount;
    private String invitestatus;

    public List<MemberModel> getList() {
        return list;
    }

    public void setList(List<MemberModel> list) {
        this.list = list;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getRealCount() {
        return realCount;
    }

    public void setRealCount(long realCount) {
        this.realCount = realCount;
    }

    public int getInvitecount() {
        return invitecount;
    }

    public void setInvitecount(int invitecount) {
        this.invitecount = invitecount;
    }

    public String getInvitestatus() {
        return invitestatus;
    }

    public void setInvitestatus(String invitestatus) {
        this.invitestatus = invitestatus;
    }
}
