package com.weltetor.speech.download;

/**
 * Why a speech data download failed; the code crosses the service's binder.
 */
public enum DownloadError {
    /**
     * Codes start at 1 and must stay distinct, since fromCode returns the first match.
     */
    PARAMS_ERROR(1),
    NET_ERROR(2),
    HTTP_ERROR(3),
    MD5_ERROR(4);

    private final int mErrorCode;

    DownloadError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** The error of a code; NET_ERROR for an unknown one. */
    public static DownloadError fromCode(int code) {
        for (DownloadError error : values()) {
            if (error.mErrorCode == code) {
                return error;
            }
        }
        // An unknown code, 0 included, becomes NET_ERROR and does not throw.
        return NET_ERROR;
    }
}
