/*
 * Wraps a rank answer's entries; list has no initial value, so getList is null until set.
 */
package com.quararen.base.been;

import com.quararen.base.been.room.RankingListModel;

import java.util.List;

/**
 * A voice rank list, best first.
 */
public class RoomRankBean {

    private List<RankingListModel> list;

    public List<RankingListModel> getList() {
        return list;
    }

    public void setList(List<RankingListModel> list) {
        this.list = list;
    }
}
