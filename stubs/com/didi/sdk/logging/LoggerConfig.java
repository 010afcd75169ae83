/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

/**
 * Settings of the logging SDK: the log upload server, the rolling log files and whether debug
 * lines are kept.
 */
public final class LoggerConfig {

    /** Gives the current user id for the log records. */
    public interface UidProvider {
        String getUid();
    }

    private final String mServerHost;
    private final int mFileMaxHistory;
    private final long mTotalFileSize;
    private final long mMaxFileSize;
    private final long mFileSectionLength;
    private final boolean mDebuggable;
    private final UidProvider mUid;

    private LoggerConfig(Builder builder) {
        mServerHost = builder.mServerHost;
        mFileMaxHistory = builder.mFileMaxHistory;
        mTotalFileSize = builder.mTotalFileSize;
        mMaxFileSize = builder.mMaxFileSize;
        mFileSectionLength = builder.mFileSectionLength;
        mDebuggable = builder.mDebuggable;
        mUid = builder.mUid;
    }

    public String getServerHost() {
        return mServerHost;
    }

    public int getFileMaxHistory() {
        return mFileMaxHistory;
    }

    public long getTotalFileSize() {
        return mTotalFileSize;
    }

    public long getMaxFileSize() {
        return mMaxFileSize;
    }

    public long getFileSectionLength() {
        return mFileSectionLength;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public String getUid() {
        return mUid == null ? null : mUid.getUid();
    }

    public static final class Builder {
        private String mServerHost;
        private int mFileMaxHistory = 7;
        private long mTotalFileSize = 50L * 1024 * 1024;
        private long mMaxFileSize = 5L * 1024 * 1024;
        private long mFileSectionLength = 1024 * 1024;
        private boolean mDebuggable;
        private UidProvider mUid;

        public Builder serverHost(String serverHost) {
            mServerHost = serverHost;
            return this;
        }

        public Builder fileMaxHistory(int days) {
            mFileMaxHistory = days;
            return this;
        }

        public Builder totalFileSize(long bytes) {
            mTotalFileSize = bytes;
            return this;
        }

        public Builder maxFileSize(long bytes) {
            mMaxFileSize = bytes;
            return this;
        }

        public Builder fileSectionLength(long bytes) {
            mFileSectionLength = bytes;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        public Builder uid(UidProvider uid) {
            mUid = uid;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
