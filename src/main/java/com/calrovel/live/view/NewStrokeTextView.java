/*
 * Draws text with an outline by keeping a second TextView whose paint strokes the glyphs instead
 * of filling them. onMeasure copies this view's text into it and measures it with the same specs,
 * onLayout gives it the same bounds, and onDraw paints it first and the normal filled text over
 * it. setView changes stroke width and color and reapplies them through init.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class NewStrokeTextView extends AppCompatTextView {
    private TextView outlineTextView = null;
    private float strokeWidth = 2.0F;
    private int strokeColor = Color.parseColor("#ffffff");

    public NewStrokeTextView(Context context) {
        super(context);
        // The outline view must exist before init, which reads its paint; each constructor passes
        // on the same attributes so both views start with matching text settings.
        outlineTextView = new TextView(context);
        init();
    }

    public NewStrokeTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public NewStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public void init() {
        TextPaint tp1 = outlineTextView.getPaint();
        tp1.setStrokeWidth(strokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(strokeColor);
        // Gravity is copied only when init runs, at construction or in setView.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tt = outlineTextView.getText();
        // Text is synced only while measuring; postInvalidate then redraws so the outline shows
        // the new text.
        if (tt == null || !tt.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    /**
     * 设置文字外边框的宽度和颜色
     */
    public void setView(float strokeWidth, int strokeColor) {
        // Stores the values and reapplies them through init; for example setView(4f, Color.BLACK)
        // strokes the outline 4 px wide in black.
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        init();
    }
}
