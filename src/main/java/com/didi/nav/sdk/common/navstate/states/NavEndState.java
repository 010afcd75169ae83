/*
 * Arrival-screen state with id 6 that permits every change and every window and needs the effect
 * button. Its one conditional answer is MJO, which depends on the orientation the base class
 * reports through getIsLandscape().
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * 抵达界面状态
 */
public class NavEndState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 6;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return true;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        return true;
    }

    @Override
    public boolean allowChangeToMJO() {
        // Allowed only in portrait: when getIsLandscape() returns true, this returns false.
        return !getIsLandscape();
    }

    @Override
    public boolean allowChangeToBigView() {
        return true;
    }

    @Override
    public boolean allowShowMissionWindow() {
        return true;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        return true;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        return true;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isNowEventShown) {
        // Returns true even if an event window is already shown. The POI and voice-assist states
        // instead refuse in that case.
        return true;
    }

    @Override
    public String getName() {
        return "NavEndState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return true;
    }
}
