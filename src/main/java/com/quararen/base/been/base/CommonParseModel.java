package com.quararen.base.been.base;

/**
 * The server's answer as the quararen screens read it: code (200 = success), message, and data.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;
}
