package com.didichuxing.bigdata.dp.locsdk;

/**
 * Why a location request failed: an error number and its text.
 */
public class ErrInfo {

    /** The app may not use location. */
    public static final int ERROR_NO_PERMISSION = 101;
    /** Location is switched off in the system settings. */
    public static final int ERROR_LOCATION_SWITCH_OFF = 102;
    /** No fix came in time. */
    public static final int ERROR_TIMEOUT = 301;

    private int errNo;
    private String errMessage;

    /**
     * The empty form has errNo 0 and a null message until the setters run.
     */
    public ErrInfo() {
    }

    public ErrInfo(int errNo, String errMessage) {
        this.errNo = errNo;
        this.errMessage = errMessage;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
