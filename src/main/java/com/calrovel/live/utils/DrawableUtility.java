package com.calrovel.live.utils;

import com.calrovel.live.R;

/**
 * Drawables chosen by a value.
 */
public class DrawableUtility {

    private static final int[] FANS_LEVEL_BG = {R.drawable.fans_level_bg_1, R.drawable.fans_level_bg_2,
            R.drawable.fans_level_bg_3, R.drawable.fans_level_bg_4, R.drawable.fans_level_bg_5};

    /** The fan badge's background for a fans level: one colour per two levels, deepening up to level 9 and above. */
    public static int getFansLevel(int level) {
        return FANS_LEVEL_BG[Math.max(0, Math.min(FANS_LEVEL_BG.length - 1, (level - 1) / 2))];
    }
}
