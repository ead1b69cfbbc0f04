/*
 * A LinearLayoutManager whose smooth scrolls use a per-inch time that setSpeedSlow can change. The
 * LinearSmoothScroller made for each call reads the current value and divides it by the screen
 * density to get milliseconds per pixel.
 */
package com.calrovel.live.view.scrollview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public  class ScollLinearLayoutManager extends LinearLayoutManager {

    private float MILLISECONDS_PER_INCH = 40f;
    private Context contxt;


    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.contxt = context;
    }

    /**
     * Example: speed 40 at density 3 gives 40 + 0.9 = 40.9 ms per inch, and calculateSpeedPerPixel
     * then returns 40.9 / 3 ≈ 13.6 ms per pixel.
     */
    public void setSpeedSlow(float speed) {
        //滑动一英寸所需要的毫秒数
        MILLISECONDS_PER_INCH = speed + contxt.getResources().getDisplayMetrics().density * 0.3f;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView
                .getContext()) {
            //返回：滑过1px时经历的时间(ms)。
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager, so the scroller learns which way the target
                // position lies.
                return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
