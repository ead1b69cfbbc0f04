/*
 * Draws a selection marker under a row of tab children and moves it with a ViewPager's scroll.
 * setViewPager makes this view the pager's page listener, wires each child's click to switch pages
 * and marks the first child selected. From then on, onPageScrolled passes position plus fraction
 * to updateScrollOffset, which stores a pixel offset and invalidates. onDraw then paints the
 * marker at startX plus that offset and draws the children over it. onSizeChanged must run before
 * the first draw, because it builds the triangle path and the start x from the width.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * indicator
 */
@NBSInstrumented
public class DeltaIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Marker width as a fraction of one slot, capped by maxIndicatorWidth in pixels; a 200 px slot
     * gives 33 px, cut to 30.
     */
    private static final float indicatorRatio = 1 / 6f;
    private final int maxIndicatorWidth = 30;

    private int indicatorWidth;
    private int itemWidth;
    private int indicatorX;
    private int childCount;
    private int measuredHeight;
    /**
     * Pixels added below the children in onMeasure to leave room for the marker.
     */
    private int extraHeight = 5;
    private int triangleHeight = 20;
    private Path trianglePath;
    private Paint paint;
    private int indicatorColor;
    /**
     * Bar length in dp for types 1 and 2, converted to pixels at draw time; defaults to 80.
     */
    private float configWidth;
    private boolean scaleSelected;
    private int startX;
    /**
     * Pixels moved from startX, equal to slot width times the pager's fractional position.
     */
    private float offsetX;
    /**
     * Chooses the marker in onDraw and onSizeChanged: 1 and 2 are rounded bars 8 and 18 px tall, 3
     * a fixed 50 px bar, any other value the triangle.
     */
    private int indicatorType;
    private Context context;
    private ViewPager viewPager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DeltaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeltaIndicator);
        indicatorType = typedArray.getInt(R.styleable.DeltaIndicator_indicator_type, 0);
        indicatorColor = typedArray.getColor(R.styleable.DeltaIndicator_indictorColor, Color.parseColor("#FFFFFF"));
        scaleSelected = typedArray.getBoolean(R.styleable.DeltaIndicator_isScale, false);
        configWidth = typedArray.getFloat(R.styleable.DeltaIndicator_indictorWidth, 80);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        // Rounds the triangle's corners with a 3 px radius.
        paint.setPathEffect(new CornerPathEffect(3));
    }

    /**
     * Base runs from 0 to indicatorWidth along y = 0 and the apex points to negative y, so after
     * the translate in onDraw the triangle rises from the bottom edge.
     */
    private void createTrianglePath() {
        trianglePath = new Path();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(+indicatorWidth, 0);
        trianglePath.lineTo(indicatorWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the translate from shifting the children drawn afterwards.
        canvas.save();

        if (indicatorType == 1) {
            // Origin moves to the bottom edge plus one pixel; every shape uses negative y to reach
            // up into the extra height.
            canvas.translate(startX + offsetX, getHeight() + 1);
            RectF rectF = new RectF(0, -8, DensityUtil.dp2px(configWidth), 0);
            canvas.drawRoundRect(rectF, 20, 20, paint);
        } else if (indicatorType == 2) {
            canvas.translate(startX + offsetX, getHeight() + 1);
            RectF rectF = new RectF(0, -18, DensityUtil.dp2px(configWidth), 0);
            canvas.drawRoundRect(rectF, 20, 15, paint);
        } else if (indicatorType == 3) {
            canvas.translate(startX + offsetX, getHeight() + 1);
            RectF rectF = new RectF(-10, -8, 40, 0);
            canvas.drawRoundRect(rectF, 20, 20, paint);
        } else {
            canvas.translate(startX + offsetX, getHeight() + 1);
            canvas.drawPath(trianglePath, paint);
        }
        canvas.restore();
        // Children are drawn after the marker, so they paint over it where they overlap.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Counted once after inflation; onMeasure divides by it.
        childCount = getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();
        final int height = measuredHeight + extraHeight;
        itemWidth = measuredWidth / childCount;
        setMeasuredDimension(measuredWidth, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateScrollOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        updateSelectedState(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division runs first: 600 / 3 = 200, then 200 * 1/6 = 33.3, truncated to 33 and
        // capped to 30 on the next line.
        indicatorWidth = (int) (w / getChildCount() * indicatorRatio);
        indicatorWidth = Math.min(maxIndicatorWidth, indicatorWidth);
        createTrianglePath();
        if (indicatorType == 1) {
            startX = DensityUtil.dp2px(26);
        } else if (indicatorType == 2) {
            startX = DensityUtil.dp2px(10);
        } else if (indicatorType == 3) {
            // Centres the marker in the first slot: with a 200 px slot and a 30 px marker, 100 -
            // 15 = 85.
            startX = (getWidth() / getChildCount()) / 2 - indicatorWidth / 2;
        } else {
            startX = (getWidth() / getChildCount()) / 2 - indicatorWidth / 2;
        }
    }

    /**
     * Bind ViewPage
     * @param viewPage
     */
    public void setViewPager(ViewPager viewPage){
        // This single-listener setter replaces any listener set earlier on the pager.
        viewPage.setOnPageChangeListener(this);
        this.viewPager=viewPage;
        setupClickListeners();
        updateSelectedState(0);
    }
    /**
     * Initialize click event
     */
    public void setupClickListeners() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            View itemView=getChildAt(i );
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    viewPager.setCurrentItem(index);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
    /**
     * Update selection status
     * @param selectedIndex
     */
    private void updateSelectedState(int selectedIndex) {
        // Every child is visited, so the previous selection is reset to scale 1 and unselected;
        // the 1.14 scale applies only when scaleSelected is set.
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if ( i== selectedIndex) {
                if(scaleSelected){
                    itemView.setScaleX(1.14f);
                    itemView.setScaleY(1.14f);
                }
                itemView.setSelected(true);
            } else {
                itemView.setScaleX(1.0f);
                itemView.setScaleY(1.0f);
                itemView.setSelected(false);
            }
        }
    }
    public void updateScrollOffset(int position, float positionOffset) {
        // Example: position 1 with offset 0.5 gives 1.5; with 200 px slots offsetX is 300, halfway
        // between the second and third slots.
        float allOffset = position + positionOffset;
        indicatorX = (int) (itemWidth * allOffset);
        offsetX = ((getWidth() / getChildCount())) * allOffset;
        invalidate();

    }

}
