package com.calrovel.live.funaction;

/**
 * Reading the server's answer codes.
 */
public class HttpFunction {

    /**
     * True for the success code "200".
     */
    public static boolean isSuc(String code) {
        return "200".equals(code);
    }
}
