/*
 * Draws a row of round dots and fills the one at the selected position with a different color.
 * onMeasure sizes the view from the dot height, spacing and count, and rebuilds the Indicator list
 * whose size onDraw loops over. Dots are placed from their index alone, so setCount and setSpace
 * work through requestLayout, while setSelectPosition needs only a redraw.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calrovel.live.R;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends View {


    /**
     * Number of dots, 4 unless setCount changes it; onDraw uses the list size from the last
     * measure rather than this field.
     */
    private int mCount = 4;

    private int mDotNormalColor;

    private int mSelectColor;

    private int mSpace = 0;

    private int mSelectPosition = 0;

    private int mWidth;
    /**
     * Dot diameter and view height. The radius is mHeight / 2 in integer math, so a height of 5
     * gives a radius of 2.
     */
    private int mHeight;

    private Paint mPaint;

    private List<Indicator> mIndicators;

    public IndicatorView(Context context) {
        super(context);
        getAttr(context, null);
        init();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // Attributes are read by raw index into R.styleable.IndicatorView, so these indices must
        // match that array's order. Defaults are 6dp, 2dp, 5dp, white and gray.
        mWidth = array.getDimensionPixelSize(4, ScreenUtils.dip2px(getContext(), 6));
        mHeight = array.getDimensionPixelSize(1, ScreenUtils.dip2px(getContext(), 2));
        mSpace = array.getDimensionPixelSize(3, ScreenUtils.dip2px(getContext(), 5));
        mSelectColor = array.getColor(2, Color.WHITE);
        mDotNormalColor = array.getColor(0, Color.GRAY);
        array.recycle();
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mIndicators = new ArrayList<Indicator>();
        initValue();
    }

    private void initValue() {
        mPaint.setColor(mDotNormalColor);

    }


    private void measureIndicator() {
        // Rebuilt on every measure so that its size follows mCount.
        mIndicators.clear();
        for (int i = 0; i < mCount; i++) {
            Indicator indicator = new Indicator();
            mIndicators.add(indicator);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < mIndicators.size(); i++) {
            Indicator indicator = mIndicators.get(i);
            float cx = indicator.cx;
            float cy = indicator.cy;
            if (mSelectPosition == i) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mSelectColor);
            } else {
                mPaint.setColor(mDotNormalColor);
                mPaint.setStyle(Paint.Style.FILL);
            }
            // Dot i is centred at x = mHeight + (mHeight + mSpace) * i; with mHeight 2 and mSpace
            // 5, four dots sit at 2, 9, 16 and 23.
            canvas.drawCircle(mHeight + mHeight * i + mSpace * i, mHeight / 2, mHeight / 2, mPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One dot height of margin plus a height and a space per dot: for 4 dots, height 2 and
        // space 5 this gives 2 + 8 + 20 = 30. The parent's measure specs are ignored.
        int width = (mHeight * mCount) + (mSpace * mCount) + mHeight;
        int height = mHeight;
        setMeasuredDimension(width, height);
        measureIndicator();
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * This setter and setSelectColor do not request a redraw, so the new color appears on the next
     * draw.
     */
    public void setDotNormalColor(int dotNormalColor) {
        this.mDotNormalColor = dotNormalColor;
        initValue();
    }

    public void setSelectColor(int mSelectColor) {
        this.mSelectColor = mSelectColor;
    }

    /**
     * A position outside 0 to count - 1 leaves every dot in the normal color.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
        invalidate();
    }

    public void setSpace(int space) {
        mSpace = space;
        requestLayout();
        invalidate();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getAttr must run before init, because init copies mDotNormalColor into the paint.
        getAttr(context, attrs);
        init();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttr(context, attrs);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttr(context, attrs);
        init();
    }


    public static class Indicator {
        public float cx;
        public float cy;
    }
}
