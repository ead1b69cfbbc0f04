package com.quararen.base.been;

import java.util.ArrayList;
import java.util.List;

/**
 * What an opened treasure chest gave: the rewards (gift, picture, count) and the chest's picture.
 */
public class OpenChestGiftBean {
    private List<GiftItemBean> rewards = new ArrayList<>();
    private String background = "";

    public List<GiftItemBean> getRewards() {
        return rewards;
    }

    public void setRewards(List<GiftItemBean> rewards) {
        this.rewards = rewards;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
