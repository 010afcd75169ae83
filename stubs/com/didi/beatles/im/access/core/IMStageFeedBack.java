/*
 * Stand-in for the IM SDK's page stage feedback: the stages a host may be told about.
 */
package com.didi.beatles.im.access.core;

public interface IMStageFeedBack {

    enum IMStage {
        IM_CLEAR_UN_READ_COUNT_AFTER
    }
}
