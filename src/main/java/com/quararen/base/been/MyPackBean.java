package com.quararen.base.been;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's backpack: the gifts they hold, each with how many (giftNum).
 */
public class MyPackBean {
    private List<GiftItemBean> list = new ArrayList<>();

    public List<GiftItemBean> getList() {
        return list;
    }

    public void setList(List<GiftItemBean> list) {
        this.list = list;
    }
}
