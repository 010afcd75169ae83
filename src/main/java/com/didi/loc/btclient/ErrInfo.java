/*
 * Error value passed to onConnectionFail, holding a numeric code and a message that cannot change
 * after construction. Paired constants define zero for success and codes -2 to -10 for failures,
 * each with a matching message string.
 */
package com.didi.loc.btclient;

public class ErrInfo {

    public static final int ERR_CODE_OK = 0;
    public static final int ERR_CODE_CLOSED = -2;
    public static final int ERR_CODE_NOT_DISCOVER_SERVICE = -3;
    public static final int ERR_CODE_GATT_CALLBACK_NULL = -4;
    public static final int ERR_CODE_EXCEED_RETRY_COUNT = -5;
    public static final int ERR_CODE_VERIFY_FAIL = -6;
    public static final int ERR_CODE_ADAPTER_OR_DEVICE_NULL = -7;
    public static final int ERR_CODE_REQUEST_RECORDER_INFO_FAIL = -8;
    public static final int ERR_CODE_SET_NOTIFY_FAIL = -9;
    public static final int ERR_CODE_SCAN_FAIL = -10;

    public static final String ERR_MESSAGE_OK = "OK";
    public static final String ERR_MESSAGE_CLOSED = "Bluetooth is closed";
    public static final String ERR_MESSAGE_NOT_DISCOVER_SERVICE = "Don't discover services";
    public static final String ERR_MESSAGE_GATT_CALLBACK_NULL = "Gatt from callback of connection or discovering services is null";
    public static final String ERR_MESSAGE_EXCEED_RETRY_COUNT = "Exceed max retry count";
    public static final String ERR_MESSAGE_VERIFY_FAIL = "Verify failed";
    public static final String ERR_MESSAGE_ADAPTER_OR_DEVICE_NULL = "Adapter or device null";
    public static final String ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL = "Request recorder info fail";
    public static final String ERR_MESSAGE_SET_NOTIFY_FAIL = "Set notification fail";
    public static final String ERR_MESSAGE_SCAN_FAIL = "Scan fail";



    private String message;

    private int code;


    /**
     * The argument order is code then message; nothing ties the two together, so callers must pair
     * each ERR_CODE_ constant with its ERR_MESSAGE_ counterpart.
     */
    public ErrInfo(int code, String message) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * BTManager compares this against ERR_CODE_CLOSED to decide whether to start watching the
     * Bluetooth state.
     */
    public int getCode() {
        return code;
    }
}
