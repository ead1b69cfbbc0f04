package com.quararen.base.been;

/**
 * What opening a chest gave: the rewards and the picture behind them.
 */
public class OpenChestGiftBean {
    private java.util.List<GiftItemBean> rewards = new java.util.ArrayList<>();
    private String background;

    public java.util.List<GiftItemBean> getRewards() {
        return rewards;
    }

    public void setRewards(java.util.List<GiftItemBean> rewards) {
        this.rewards = rewards;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
