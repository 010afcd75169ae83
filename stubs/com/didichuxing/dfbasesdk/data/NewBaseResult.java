/*
 * Stand-in for the face base SDK's answer envelope of the newer services: the gateway's apiCode
 * (0 when it answered) and the service's own code (100000 success), message and result.
 */
package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

public class NewBaseResult<T> implements Serializable {
    public int apiCode;
    public String apiMsg;
    public Data<T> data;

    public static class Data<T> implements Serializable {
        public int code;
        public String message;
        public T result;
    }
}
