package com.galmeto.base.bean;

/**
 * An item of the anchor's tuning list: its voice changer type and whether it is the one chosen.
 */
public class ItemEntity {
    private int type;
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
