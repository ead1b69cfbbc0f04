/*
 * Loads a URL into an ImageView with Glide bound to the view's context, either as it is or cropped
 * to a circle.
 */
package com.galmeto.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    public static void loadCircle(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).circleCrop().into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        // A null view returns without loading.
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
