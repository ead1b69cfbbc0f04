package com.galmeto.base.bean.common;

/**
 * The server's answer: code (200 = success), message, and the data of type T.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;
}
