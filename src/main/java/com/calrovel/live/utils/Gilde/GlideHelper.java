/*
 * Wraps Glide requests that load a URL into an ImageView, each tied to the view's context. The
 * variants are plain, circle-cropped, centre-cropped with rounded corners, blurred, or cleared
 * when the URL is empty. Blurring uses a private BitmapTransformation whose cache key and equality
 * let Glide cache its output.
 */
package com.calrovel.live.utils.Gilde;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.galmeto.base.utils.ScreenUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide loads into ImageViews, each one keyed to the view's context.
 */
public class GlideHelper {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadCircleHead(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).circleCrop().into(imageView);
    }

    public static void loadCircle(ImageView imageView, String url) {
        // Builds the same request as loadCircleHead.
        Glide.with(imageView.getContext()).load(url).circleCrop().into(imageView);
    }

    /**
     * radius is in dp; the image is centre-cropped before its corners are rounded.
     */
    public static void loadCorner(ImageView imageView, String url, int radius) {
        int radiusPx = ScreenUtils.dip2px(imageView.getContext(), radius);
        // Centre-crop runs first, so the corners are rounded on the cropped frame. The radius is
        // kept at 1 pixel or more, so a radius of 0 dp still builds a RoundedCorners.
        Glide.with(imageView.getContext()).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)))
                .into(imageView);
    }

    public static void loadBlur(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url)
                .transform(new CenterCrop(), new BlurTransformation())
                .into(imageView);
    }

    /**
     * Blurs by shrinking the bitmap to 1/16 of its size and scaling it back up with filtering.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.calrovel.live.utils.Gilde.GlideHelper.BlurTransformation";
        private static final int SAMPLING = 16;

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Integer division gives 0 for sides under 16 pixels, and createScaledBitmap needs a
            // positive size, so each side is kept at least 1: a 100×10 bitmap shrinks to 6×1.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            // Scaling the few remaining pixels back up with filtering smears them, and that
            // smearing is the blur.
            Bitmap blurred = Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
            // createScaledBitmap can hand back its input when the sizes already match, so small is
            // recycled only when it is neither the source nor the result.
            if (small != toTransform && small != blurred) {
                small.recycle();
            }
            return blurred;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The fixed ID keys the disk cache, so every instance shares cached results. equals
            // and hashCode match on the class alone, so Glide's memory cache also treats all
            // instances as one.
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }

    /** Loads the image as it is, or clears the view when there is no url. */
    public static void loadImage3(ImageView imageView, String url) {
        // A null or empty URL clears the view and starts no request.
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
