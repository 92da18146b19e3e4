/*
 * Envelope of every server answer. Only code 1 counts as success, and msg carries the text for
 * refusals.
 */
package com.xq.qyad.bean;

public class BaseResultBean<T> {
    public int code;
    public String msg;
    public T data;

    public boolean doesSuccess() {
        return code == 1;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
