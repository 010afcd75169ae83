/*
 * Provides a process-wide logging facade: messages pass to the VDRLogInterface given to
 * setLogInterface and are silently dropped until one is set.
 */
package com.didichuxing.coordinate.transformation;

public class LogHelper {

    private LogHelper() {}

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization creates it exactly once.
     */
    private static class SingleHolder {
        private static LogHelper sInstance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return SingleHolder.sInstance;
    }

    private VDRLogInterface mLogInterface;

    public void setLogInterface(VDRLogInterface logInterface) {
        mLogInterface = logInterface;
    }

    public void printLog(String msg) {
        if (mLogInterface != null) {
            mLogInterface.log(msg);
        }
    }

    public void printForceLog(String msg) {
        if (mLogInterface != null) {
            mLogInterface.forceLog(msg);
        }
    }
}
