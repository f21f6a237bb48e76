/*
 * A generic response envelope holding a success flag, an error code, a message and a typed body;
 * it has only getters, and fields that are never set keep their Java defaults.
 */
package com.melbeza.steel.libutils.model;

/**
 * 接口返回的通用数据结构：是否成功、错误码、错误信息和数据体
 */
public class BaseModel<T> {
    private boolean successful;
    private String code;
    private String errorMessage;
    private T body;

    public boolean isSuccessful() {
        return successful;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getBody() {
        return body;
    }
}
