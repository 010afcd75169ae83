/*
 * Error codes used by the request manager: -1 for a transport IOException, -2 for a non-2xx
 * status, -3 for a parse or serialization failure.
 */
package com.valrelin.function.net;

public class DidiPayHttpCode {

    public interface ErrorCode {
        String NET_ERROR = "-1";

        String NET_ERROR_NO_SUCCESS = "-2";

        String DESERIALIZER_ERROR = "-3";
    }

    public interface ErrorMessage {
        String NET_ERROR = "网络请求失败";
    }
}
