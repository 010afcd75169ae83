// Stand-in for the Swarm framework's log service contract (its runtime is not in the tree): the members com.didi.sdk.app.swarm.LogServiceImpl implements.
package com.didichuxing.swarm.toolkit;

public interface LogService {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void verbose(String tag, String msg);

    void verbose(String tag, String msg, Throwable throwable);

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable throwable);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable throwable);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
