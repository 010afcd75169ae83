/*
 * Stand-in for the download/upload library's transfer classes (package com.torlaren.downup.trans has no first-commit source): written from the app's callers.
 */
package com.torlaren.downup.trans;

/**
 * What the transfer threads ask of the system: the clock that paces progress reports.
 */
public class SystemFacade {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
