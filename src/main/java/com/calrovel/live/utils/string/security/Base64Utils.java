package com.calrovel.live.utils.string.security;

import android.util.Base64;

/**
 * Base64 of the IM system messages.
 */
public class Base64Utils {

    /** True when the text is Base64 (its alphabet, padded to a multiple of 4) and decodes. */
    public static boolean isCheck(String text) {
        if (text == null || text.isEmpty() || text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]+={0,2}")) {
            return false;
        }
        try {
            Base64.decode(text, Base64.DEFAULT);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
