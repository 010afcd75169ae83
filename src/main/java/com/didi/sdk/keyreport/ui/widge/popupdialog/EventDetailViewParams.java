/*
 * Mutable holder for the data that EventDetailLSDialog passes to its detail view. initDialogParams
 * requires eventVoteDetail, omegaAttrs and fixInfo to be non-null and eventId to be non-empty; it
 * checks neither autoCloseTime nor autoShow.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.HashMap;

/**
 * Every field starts as null, 0 or false until its setter is called.
 */
public class EventDetailViewParams {
    private EventDetail mEventVoteDetail;
    private int mAutoCloseTime;
    private HashMap<String, String> mOmegaAttrs;
    private FixInfo mFixInfo;
    private String mEventId;
    private boolean isAutoShow;

    public EventDetail getEventVoteDetail() {
        return mEventVoteDetail;
    }

    public void setEventVoteDetail(EventDetail eventVoteDetail) {
        mEventVoteDetail = eventVoteDetail;
    }

    public int getAutoCloseTime() {
        return mAutoCloseTime;
    }

    public void setAutoCloseTime(int autoCloseTime) {
        mAutoCloseTime = autoCloseTime;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it are seen by every later reader.
     */
    public HashMap<String, String> getOmegaAttrs() {
        return mOmegaAttrs;
    }

    public void setOmegaAttrs(HashMap<String, String> omegaAttrs) {
        mOmegaAttrs = omegaAttrs;
    }

    public FixInfo getFixInfo() {
        return mFixInfo;
    }

    public void setFixInfo(FixInfo fixInfo) {
        mFixInfo = fixInfo;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public boolean isAutoShow() {
        return isAutoShow;
    }

    public void setAutoShow(boolean autoShow) {
        isAutoShow = autoShow;
    }
}
