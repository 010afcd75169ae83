/*
 * Receives LogHelper output, either as ordinary log or as forceLog messages.
 */
package com.didichuxing.coordinate.transformation;

public interface VDRLogInterface {
    void log(String msg);

    void forceLog(String msg);
}
