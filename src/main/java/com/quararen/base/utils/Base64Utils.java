package com.quararen.base.utils;

import android.util.Base64;

/**
 * Base64 decoding of the IM system messages.
 */
public class Base64Utils {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
