/*
 * Gives ObjectAnimator a width setter that writes the target view's layout width and reapplies the
 * params so the view is laid out again. Call setTarget or setTargetView before setWidth.
 */
package com.quararen.base.weigdt;

import android.view.View;
import android.view.ViewGroup;

/**
 * The animated property "width" of a view, for ObjectAnimator.ofInt(holder, "width", ...).
 */
public class ViewAnimFactory {
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = width;
        target.setLayoutParams(params);
    }
}
