/*
 * Stand-in for the map setting SDK (package com.didi.map.setting.sdk.business.data has no first-commit source): written from the app's callers.
 */
package com.didi.map.setting.sdk.business.data;

import java.io.Serializable;

/**
 * One driver's navigation settings as kept in memory and stored (Java-serialized) by
 * MapSettingPreferences; confVersion is the server version they belong to.
 */
public class MapSettingData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String naviType = "";
    public boolean autoNav;
    public boolean tripAutoNav;
    public int nightMode = 1;
    public int viewModel = 1;
    public boolean traffic = true;
    public boolean dstGuideLine = true;
    public boolean broadCast = true;
    public boolean lightColumn = true;
    public boolean mjoNavi = true;
    public boolean voiceAssist = true;
    public boolean exploreWay;
    public int pathPreference;
    public int audioFocusStyle;
    public boolean isPlayTtsWhenCall = true;
    public boolean recordLocation;
    public int screenOrientation;
    public long confVersion;
    public boolean isUploadSuccess = true;

    /** Takes every value of the given data; null leaves this unchanged. */
    public void updateData(MapSettingData data) {
        if (data == null || data == this) {
            return;
        }
        naviType = data.naviType;
        autoNav = data.autoNav;
        tripAutoNav = data.tripAutoNav;
        nightMode = data.nightMode;
        viewModel = data.viewModel;
        traffic = data.traffic;
        dstGuideLine = data.dstGuideLine;
        broadCast = data.broadCast;
        lightColumn = data.lightColumn;
        mjoNavi = data.mjoNavi;
        voiceAssist = data.voiceAssist;
        exploreWay = data.exploreWay;
        pathPreference = data.pathPreference;
        audioFocusStyle = data.audioFocusStyle;
        isPlayTtsWhenCall = data.isPlayTtsWhenCall;
        recordLocation = data.recordLocation;
        screenOrientation = data.screenOrientation;
        confVersion = data.confVersion;
        isUploadSuccess = data.isUploadSuccess;
    }

    public void updateConfVersion(long confVersion, boolean isUploadSuccess) {
        this.confVersion = confVersion;
        this.isUploadSuccess = isUploadSuccess;
    }

    @Override
    public String toString() {
        return "MapSettingData{naviType='" + naviType + "', autoNav=" + autoNav + ", nightMode=" + nightMode
                + ", viewModel=" + viewModel + ", traffic=" + traffic + ", broadCast=" + broadCast
                + ", pathPreference=" + pathPreference + ", confVersion=" + confVersion
                + ", isUploadSuccess=" + isUploadSuccess + '}';
    }
}
