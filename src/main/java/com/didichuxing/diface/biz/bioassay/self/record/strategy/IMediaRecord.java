/*
 * Sink that the strategies drive: start begins capturing for an action, and stop ends it with the
 * measured duration in milliseconds.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

public interface IMediaRecord {
    /**
     * 开始
     */
    void start(RecordAction action);

    /**
     * 停止
     *
     * @param recordTime 录制时长
     */
    void stop(int recordTime, RecordAction action);
}
