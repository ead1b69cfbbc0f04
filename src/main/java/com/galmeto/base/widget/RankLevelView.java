/*
 * Shows a level as white text on a rounded, colored badge. setLevel gives a purple badge with
 * "Lv." before the value, setCharmLevel a pink one with "魅", and setSize changes the text size in
 * sp.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A user's level as a small badge, "Lv.12", its text size in sp.
 */
public class RankLevelView extends AppCompatTextView {
    /**
     * Text size in sp, 10 unless setSize changes it.
     */
    private int size = 10;
    /**
     * The last value given to setLevel or setCharmLevel, without its prefix.
     */
    private String level;

    public RankLevelView(Context context) {
        this(context, null);
    }

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBadge("#7B61FF");
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
        setBadge("#7B61FF");
        // A null level clears the text but keeps the badge; "12" becomes "Lv.12".
        setText(level == null ? "" : "Lv." + level);
    }

    /** The charm level instead: a pink badge, "魅12". */
    public void setCharmLevel(String charmLevel) {
        this.level = charmLevel;
        setBadge("#FF5C8D");
        setText(charmLevel == null ? "" : "魅" + charmLevel);
    }

    /**
     * Each call builds a new drawable with 8 dp corners, so switching between the two setters
     * swaps the color.
     */
    private void setBadge(String color) {
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor(color));
        badge.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        setBackground(badge);
    }
}
