// Stand-in for the in-house com.mier.common URLImageParser (private, not served): an Html.ImageGetter drawable that loads its picture from the net with Glide, scales it to the given width and redraws the text view.
package com.mier.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class URLImageParser {
    private final TextView textView;
    private final Context context;
    private final int width;

    public URLImageParser(TextView textView, Context context, int width) {
        this.textView = textView;
        this.context = context;
        this.width = width;
    }

    /** A drawable for the picture at source, empty until the picture arrives. */
    public Drawable getDrawable(String source) {
        UrlDrawable holder = new UrlDrawable();
        Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int height = resource.getIntrinsicWidth() > 0 ? width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() : width;
                resource.setBounds(0, 0, width, height);
                holder.setBounds(0, 0, width, height);
                holder.inner = resource;
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return holder;
    }

    /** The same, sized at once to the parser's width (square until the picture arrives). */
    public Drawable getImageDrawable(String source) {
        Drawable drawable = getDrawable(source);
        drawable.setBounds(0, 0, width, width);
        return drawable;
    }

    static final class UrlDrawable extends BitmapDrawable {
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) inner.draw(canvas);
        }
    }
}
