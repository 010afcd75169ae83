package com.didi.sdk.keyreport;

/** A report call made with missing or wrong parameters, or a report the server refused. */
public class ReportException extends RuntimeException {
    public static final int ERROR_CODE_UNKNOWN = -1;
    /**
     * ERROR_CODE_PARAMETER marks missing or wrong arguments, as thrown by ReportEntry's
     * constructor. The one-argument constructor gives ERROR_CODE_UNKNOWN.
     */
    public static final int ERROR_CODE_PARAMETER = 1;

    private final int errorCode;

    public ReportException(String message) {
        this(ERROR_CODE_UNKNOWN, message);
    }

    public ReportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
