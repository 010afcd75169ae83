package com.didi.pay.method;

import java.util.Map;

/**
 * Result of one PayMethod operation: code (0 success, 1 failure, 2 cancel, 8 unsupported, ...),
 * message and extra data.
 */
public interface ResultCallback {

    /**
     * Only code tells success from failure. Message and data are extra.
     */
    void onResult(int code, String message, Map<String, Object> data);
}
