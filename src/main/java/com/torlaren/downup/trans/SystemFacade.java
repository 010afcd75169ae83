package com.torlaren.downup.trans;

/**
 * What the transfer threads ask of the system: the clock that paces progress reports.
 */
public class SystemFacade {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
