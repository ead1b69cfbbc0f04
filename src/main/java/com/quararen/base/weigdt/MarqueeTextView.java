package com.quararen.base.weigdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when longer than its width (room names, gift banners).
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Scrolls for good. */
    public void startScroll() {
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /** Scrolls once through (a banner that leaves after its stay). */
    public void startMarquee() {
        setMarqueeRepeatLimit(1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return isSelected() || super.isFocused();
    }
}
