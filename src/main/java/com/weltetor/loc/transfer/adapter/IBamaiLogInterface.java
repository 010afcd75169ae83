package com.weltetor.loc.transfer.adapter;

/**
 * @hide
 * 日志输出接口
 *
 */
public interface IBamaiLogInterface {

    /**
     * 日志输出
     * @param log 日志内容
     */
    void log(String log);

    /**
     * 日志强制输出
     * @param flog 日志内容
     */
    void forceLog(String flog);
}
