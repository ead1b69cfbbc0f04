/*
 * Implements the indicator library's title callbacks: onSelected shows the text at full size in
 * selectedColor, and onDeselected shrinks it to MIN_SCALE in normalColor.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that shows full size in the selected colour when selected, and smaller in the
 * normal colour otherwise.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Deselected titles draw at three quarters of full width and height.
     */
    private static final float MIN_SCALE = 0.75f;
    /**
     * Both colours default to 0, which is fully transparent, until their setters run, so set them
     * before the navigator calls onSelected or onDeselected.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
