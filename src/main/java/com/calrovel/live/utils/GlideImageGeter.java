/*
 * An Html.ImageGetter that gives each img source a drawable sized from the TextView's text size.
 * Sources containing a key get a transparent placeholder. Asset pictures are decoded synchronously
 * and scaled to that height. Other sources get a LevelListDrawable right away, which switches to
 * the Glide result when loading ends; the TextView's text is then set again so it redraws.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;
import java.util.List;

/**
 * Images of chat-line HTML: a source naming one of the keys gets an empty placeholder (the caller
 * puts its own span there), a file:///android_asset/ picture is read from the assets, and a web
 * picture is loaded by Glide and the text view redrawn when it arrives.
 */
public class GlideImageGeter implements Html.ImageGetter {
    private static final String ASSET = "file:///android_asset/";
    private final Context mContext;
    private final TextView mTextView;
    private final List<String> mKeys;

    public GlideImageGeter(Context context, TextView textView, List<String> keys) {
        this.mContext = context;
        this.mTextView = textView;
        this.mKeys = keys;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Images are 1.2 times the text size: 40px text gives 48px.
        int size = (int) (mTextView.getTextSize() * 1.2f);
        if (source == null) {
            return placeholder(size);
        }
        if (mKeys != null) {
            for (String key : mKeys) {
                // Matches by substring, so any source that contains a key gets a placeholder and
                // starts no load.
                if (source.contains(key)) {
                    return placeholder(size);
                }
            }
        }
        if (source.startsWith(ASSET)) {
            try (InputStream in = mContext.getAssets().open(source.substring(ASSET.length()))) {
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeStream(in));
                // Keeps the picture's aspect ratio at the fixed height: a 100×50 picture at size
                // 48 gives width 96. Without a positive intrinsic size, the image is square.
                int w = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                        ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : size;
                drawable.setBounds(0, 0, w, size);
                return drawable;
            } catch (Exception e) {
                // An asset that cannot be opened falls back to the placeholder, so the HTML
                // conversion still goes on.
                return placeholder(size);
            }
        }
        // Html keeps the drawable returned here, so this level list is the slot filled later:
        // level 0 shows the placeholder until the loaded image is added as level 1.
        final LevelListDrawable holder = new LevelListDrawable();
        holder.addLevel(0, 0, placeholder(size));
        holder.setBounds(0, 0, size, size);
        Glide.with(mContext).load(source).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                holder.addLevel(1, 1, resource);
                holder.setLevel(1);
                // Setting the same text again makes the TextView lay out and redraw, now showing
                // level 1.
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return holder;
    }

    private static Drawable placeholder(int size) {
        Drawable drawable = new ColorDrawable(0);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
