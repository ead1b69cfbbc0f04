/*
 * Loads a user-level badge bitmap from assets/level/level_<level>.png, using the context given at
 * construction.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A user level's badge picture, from the assets (level/level_<n>.png); null when there is none.
 */
public class UserMemberLevel {
    private final Context context;

    public UserMemberLevel(Context context) {
        this.context = context;
    }

    public Bitmap getAssetsBitmap(String level) {
        if (level == null || level.isEmpty()) {
            return null;
        }
        // A level with no matching asset returns null instead of throwing, and try-with-resources
        // closes the stream after decoding.
        try (InputStream in = context.getAssets().open("level/level_" + level + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
