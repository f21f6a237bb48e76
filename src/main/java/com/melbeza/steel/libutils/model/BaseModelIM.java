/*
 * A generic response envelope of status, success, msg and data; DataCallback treats status "1" or
 * success true as success.
 */
package com.melbeza.steel.libutils.model;

/**
 * 接口返回的通用数据结构：状态码、是否成功、提示信息和数据
 */
public class BaseModelIM<T> {
    private String status;
    private boolean success;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
