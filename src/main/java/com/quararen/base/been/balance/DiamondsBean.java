package com.quararen.base.been.balance;

import com.quararen.base.been.OpenChestGiftBean;

/**
 * The user's coin balance after a gift: the coins left, the lucky gift's multiple (0 when it won
 * nothing) and what an opened chest gave (null for other gifts).
 */
public class DiamondsBean {

    private int diamonds;
    private int mutil;
    private OpenChestGiftBean chest;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getMutil() {
        return mutil;
    }

    public void setMutil(int mutil) {
        this.mutil = mutil;
    }

    public OpenChestGiftBean getChest() {
        return chest;
    }

    public void setChest(OpenChestGiftBean chest) {
        this.chest = chest;
    }
}
