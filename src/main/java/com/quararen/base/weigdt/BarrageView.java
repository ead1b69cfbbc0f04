package com.quararen.base.weigdt;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room's entry lane (noble and effect entries), one after another like a BarrageLine; a room
 * change clears it.
 */
public class BarrageView extends BarrageLine {

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the queued entries and the one showing. */
    public void clear() {
        queue.clear();
        if (showing != null) {
            showing.animate().cancel();
            removeView(showing);
            showing = null;
        }
    }
}
