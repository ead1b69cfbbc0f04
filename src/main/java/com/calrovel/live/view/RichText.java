package com.calrovel.live.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for chat lines: HTML text with image spans, whose links take taps.
 */
public class RichText extends AppCompatTextView {
    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
