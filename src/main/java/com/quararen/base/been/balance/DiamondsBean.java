package com.quararen.base.been.balance;

import com.quararen.base.been.OpenChestGiftBean;

/**
 * What a lucky gift paid: its multiple. After a gift also the coins left (diamonds) and what an
 * opened chest gave (chest, null for other gifts).
 */
public class DiamondsBean {
    private int mutil;
    private int diamonds;
    private OpenChestGiftBean chest;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public OpenChestGiftBean getChest() {
        return chest;
    }

    public void setChest(OpenChestGiftBean chest) {
        this.chest = chest;
    }

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }
}
