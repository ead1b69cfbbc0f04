// Stand-in for youth Banner 1.x (com.youth.banner:banner), not served by the registry (2.x has a generic Banner).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner over its child views: auto play shows them one at a time, moving on every 3 s.
 */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                current = (current + 1) % getChildCount();
                show();
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        show();
        postDelayed(next, DELAY);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}
