package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a live room's online members (/live/getRoomMember): the page, and how many members
 * the room has in all (count) and really (realCount).
 */
public class RoomMemberPageModel implements Serializable {
    private List<MemberModel> list;
    private long count;
    private long realCount;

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
}
