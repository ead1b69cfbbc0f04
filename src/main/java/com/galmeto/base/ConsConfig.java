package com.galmeto.base;

/**
 * Values of the session that screens share: whether the user is a tourist (1).
 */
public class ConsConfig {
    public static int tourist;
}
