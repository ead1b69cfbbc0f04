/*
 * Describes what opening a chest gave: a background image and the list of rewards. Both classes
 * are Serializable so the whole result can be handed to another screen in an Intent or Bundle; the
 * reward class is static, so it serializes without an enclosing instance.
 */
package com.quararen.base.been;

import java.util.ArrayList;
import java.util.List;

/**
 * What an opened chest gave: its rewards and the chest's background image.
 */
public class OpenChestGiftBean implements java.io.Serializable {

    private String background;
    /**
     * Starts empty, so a result with no rewards iterates zero times instead of failing on null.
     */
    private List<RewardsBean> rewards = new ArrayList<>();

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        this.rewards = rewards;
    }

    /** One reward: a gift's name, image and count. */
    public static class RewardsBean implements java.io.Serializable {
        private String name;
        private String img;
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
