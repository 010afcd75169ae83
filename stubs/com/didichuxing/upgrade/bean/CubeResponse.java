/*
 * Stand-in for the upgrade SDK (package com.didichuxing.upgrade.bean has no first-commit source): written from the app's callers.
 */
package com.didichuxing.upgrade.bean;

/**
 * The upgrade switch: whether the upgrade check runs, and the minimum interval between checks.
 */
public class CubeResponse {

    private int errno;
    private String errMsg;
    private boolean update;
    private int interval;

    public int getErrno() { return errno; }
    public void setErrno(int errno) { this.errno = errno; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
    public boolean isUpdate() { return update; }
    public void setUpdate(boolean update) { this.update = update; }
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }

    @Override
    public String toString() {
        return "CubeResponse{errno=" + errno + ", errMsg=" + errMsg + ", update=" + update + ", interval=" + interval + "}";
    }
}
