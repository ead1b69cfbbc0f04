/*
 * Builds, in code, an icon above a centred line of text, and returns itself as the empty view that
 * IEmptyView asks for. LoadHelper creates it and sets the icon and the text.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.refresh.IEmptyView;

/** An icon over a line of text, centred: what an empty list shows. */
public class CommonEmptyView extends LinearLayout implements IEmptyView {

    private final ImageView icon;
    private final TextView tips;

    /**
     * Only this constructor exists, so the view cannot be inflated from XML.
     */
    public CommonEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        tips = new TextView(context);
        // The text is also centred within its own width, so tips that wrap stay centred.
        tips.setGravity(Gravity.CENTER);
        addView(icon);
        addView(tips);
    }

    public void setEmptyTips(String text) {
        tips.setText(text);
    }

    public void setEmptyIcon(int resId) {
        icon.setImageResource(resId);
    }

    @Override
    public View getEmptyView() {
        return this;
    }
}
