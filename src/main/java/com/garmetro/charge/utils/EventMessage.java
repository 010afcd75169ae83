package com.garmetro.charge.utils;

/**
 * An app event for EventBus: a code saying what happened (1000 location ready, 1001 location
 * refused, 1002 location permission held, 1003 check location again, 1004 login, 1005 logout,
 * 1006 tab badge) and an optional payload.
 */
public class EventMessage<T> {

    /**
     * The code is fixed at construction; only the payload can be replaced later.
     */
    private final int code;
    private T data;

    /**
     * data is not checked and may be null.
     */
    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
