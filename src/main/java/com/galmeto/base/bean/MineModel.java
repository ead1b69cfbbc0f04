package com.galmeto.base.bean;

/**
 * One item of the mine tab's grids: its icon and its title, by which a click is dispatched.
 */
public class MineModel {
    private int icon;
    private String mineTitle;

    public MineModel(int icon, String mineTitle) {
        this.icon = icon;
        this.mineTitle = mineTitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getMineTitle() {
        return mineTitle;
    }
}
