/*
 * Turns a level and fan-group name into a white, centred label on a rounded background, whose
 * colour comes from COLORS at one entry per two levels.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A fan badge: the fan group's name and the level, on a colour that deepens with the level. */
public class FansLevelView extends AppCompatTextView {

    private static final int[] COLORS = {0xFFB0B0B0, 0xFF5FB878, 0xFF3F9FE8, 0xFF9B59D0, 0xFFF2315A};

    public FansLevelView(Context context) {
        super(context);
    }

    public FansLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, String fansName) {
        setText((fansName == null ? "" : fansName) + " " + level);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(12, 2, 12, 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(20f);
        // The index is (level - 1) / 2 clamped to 0..4: levels 1-2 give 0, 5-6 give 2, and 9 and
        // up give 4; a level of 0 or below gives 0.
        bg.setColor(COLORS[Math.max(0, Math.min(COLORS.length - 1, (level - 1) / 2))]);
        setBackground(bg);
    }
}
