/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.log has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.log;

/**
 * A failure of the toggle SDK (e.g. an update that could not be fetched).
 */
public class ApolloErrorLog {

    private final String mLogKey;
    private final String mErrorMsg;

    public ApolloErrorLog(String logKey, String errorMsg) {
        mLogKey = logKey;
        mErrorMsg = errorMsg;
    }

    public String getLogKey() {
        return mLogKey;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
