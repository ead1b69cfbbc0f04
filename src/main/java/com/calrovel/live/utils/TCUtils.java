package com.calrovel.live.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the calrovel screens.
 */
public class TCUtils {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
