// Stand-in for the in-house com.mier.common URLImageSpan (private, not served): an ImageSpan over a drawable, a resource or a bitmap, drawn on the text's baseline.
package com.mier.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public class URLImageSpan extends ImageSpan {

    /** A span over drawable (an empty one for null, e.g. a picture not loaded yet). */
    public URLImageSpan(Drawable drawable) {
        super(drawable == null ? new ColorDrawable(0) : drawable, getAlign());
    }

    public URLImageSpan(Context context, int resourceId) {
        super(context, resourceId, getAlign());
    }

    public URLImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    /** How the spans sit in the line. */
    public static int getAlign() {
        return DynamicDrawableSpan.ALIGN_BASELINE;
    }
}
