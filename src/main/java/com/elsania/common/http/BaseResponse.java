/*
 * Generic envelope for server replies; Gson fills the public fields by name, and succeed tests
 * only resultCode.
 */
package com.elsania.common.http;

/**
 * The reply every screening-server call gives. Code 1 is success; the callers know 2 (screening
 * ended), 4 (saved, check again) and 10 (closed without saving).
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 1;

    public int resultCode;
    public String message;
    public T data;

    public boolean succeed() {
        // Any other code counts as failure, including the default 0 when the field is absent.
        return resultCode == CODE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{resultCode=" + resultCode + ", message='" + message + "', data=" + data + '}';
    }
}
