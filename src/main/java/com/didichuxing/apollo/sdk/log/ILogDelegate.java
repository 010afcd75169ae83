package com.didichuxing.apollo.sdk.log;

/**
 * Where the toggle SDK's records go.
 */
public interface ILogDelegate {
    void saveLog(ApolloLog apolloLog);

    void saveErrorLog(ApolloErrorLog apolloErrorLog);
}
