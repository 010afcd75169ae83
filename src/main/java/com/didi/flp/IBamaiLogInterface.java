package com.didi.flp;

/**
 * Where the fused location SDK writes its log lines (the location SDK hands on its Bamai log).
 */
public interface IBamaiLogInterface {
    void log(String logText);

    void forceLog(String logText);
}
