package com.didichuxing.dfbasesdk.logupload;

/**
 * One stored log line waiting for upload: its content, upload status and failed attempts.
 */
public class LogRecord {

    /**
     * Stored status values. A line marked uploading is skipped when batches are fetched, until it
     * is reset to waiting.
     */
    public static final int UPLOAD_STATUS_WAIT = 0;
    public static final int UPLOAD_STATUS_ING = 1;

    public final String id;
    public final String content;
    public final int status;
    public final int failCount;
    public String url;
    public String extras;
    public long ctime;
    public long utime;

    public LogRecord(String id, String content, int status, int failCount) {
        this.id = id;
        this.content = content;
        this.status = status;
        this.failCount = failCount;
    }
}
