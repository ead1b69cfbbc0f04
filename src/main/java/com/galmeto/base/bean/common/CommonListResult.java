package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The server's answer for a list: code (200 = success), message, and the list as data.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
}
