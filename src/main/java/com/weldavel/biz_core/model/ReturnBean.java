package com.weldavel.biz_core.model;

/**
 * Envelope of every gateway reply: status (APICode.SUCCEED on success, or 0 with code "10000"),
 * code, msg, and the data of the request.
 */
public class ReturnBean<T> {

    /**
     * An absent status reads as 0, which the class comment counts as success only with code
     * "10000".
     */
    private int status;
    private String code;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
