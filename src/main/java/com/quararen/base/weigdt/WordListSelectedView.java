/*
 * Builds one centred text tab per entry of TABS, numbered from 1, and tracks which number is
 * selected. A tap on tab n selects it and repaints every tab, white for the selected one and
 * half-transparent white for the rest. It then passes n to the listener if one is set. Tab 1
 * starts selected without a listener call, and show and hide only toggle visibility.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat list's tab bar: 1 all messages, 2 chat (text and emoji), 3 gifts. It shows while the
 * list is being scrolled (show/hide).
 */
public class WordListSelectedView extends LinearLayout {

    /** Hears a tab chosen (1, 2 or 3). */
    public interface OnSeletedListener {
        void onSelected(int curIndex);
    }

    private static final String[] TABS = {"全部", "聊天", "礼物"};
    private OnSeletedListener listener;
    private int selected = 1;

    public WordListSelectedView(Context context) {
        this(context, null);
    }

    public WordListSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            // Tab numbers start at 1 to match selected and the listener, so the first tab is 1,
            // not 0.
            final int index = i + 1;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            // Padding is given in raw pixels, so the tabs' size varies with screen density.
            tab.setPadding(24, 8, 24, 8);
            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        paint();
    }

    public void setOnSeletedListener(OnSeletedListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void select(int index) {
        selected = index;
        paint();
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    /**
     * Assumes every child is a TextView added in TABS order, so child i is tab i + 1.
     */
    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i + 1 == selected ? Color.WHITE : 0x80FFFFFF);
        }
    }
}
