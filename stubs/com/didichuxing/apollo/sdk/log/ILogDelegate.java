/*
 * Stand-in for the Apollo toggle SDK (package com.didichuxing.apollo.sdk.log has no first-commit source): written from the app's callers.
 */
package com.didichuxing.apollo.sdk.log;

/**
 * Where the toggle SDK's records go.
 */
public interface ILogDelegate {
    void saveLog(ApolloLog apolloLog);

    void saveErrorLog(ApolloErrorLog apolloErrorLog);
}
