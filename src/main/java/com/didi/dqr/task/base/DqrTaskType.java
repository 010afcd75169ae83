package com.didi.dqr.task.base;

/** The steps of the decode pipeline. */
public enum DqrTaskType {
    /**
     * Each task returns one of these from getTaskType(); reordering changes ordinal().
     */
    TASK_BINARIZER,
    TASK_DECODE
}
