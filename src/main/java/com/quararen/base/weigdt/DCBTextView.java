package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the DIN Condensed Bold number font of the assets.
 */
public class DCBTextView extends AppCompatTextView {
    public DCBTextView(Context context) {
        this(context, null);
    }

    public DCBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "DINCond-Bold.otf"));
    }
}
