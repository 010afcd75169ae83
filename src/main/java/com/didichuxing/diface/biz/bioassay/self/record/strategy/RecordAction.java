package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * Why a liveness video is recorded or its recording ends.
 */
public enum RecordAction {
    HAVE_FACE_RECORD,
    NO_FACE_RECORD,
    /**
     * EXIT ends a recording rather than starting one.
     */
    EXIT
}
