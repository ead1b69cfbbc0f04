/*
 * An ImageSpan with an extra ALIGN_FONTCENTER mode that centres the image on the middle of the
 * font's ascent and descent. In that mode the constructors pass ALIGN_BOTTOM to the superclass and
 * keep the requested alignment. draw checks that alignment to choose its own placement or the
 * superclass's.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that can sit centred on the text's font (ALIGN_FONTCENTER) instead of on its
 * baseline or bottom.
 */
public class CustomImageSpan extends ImageSpan {
    public static final int ALIGN_FONTCENTER = 2;
    private final int alignment;

    public CustomImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        // The superclass is given ALIGN_BOTTOM in font-centre mode, so its own measuring uses
        // bottom alignment, and only draw applies the font-centred placement.
        super(context, bitmap, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.alignment = verticalAlignment;
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.alignment = verticalAlignment;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (alignment != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so y + (descent + ascent) / 2 is the font's vertical middle, and
        // subtracting half the drawable height centres the image there. With y 100, ascent -40,
        // descent 10 and height 30: 100 - 15 - 15 = 70.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
