/*
 * Voice-assistant state with id 3 that accepts staying in voice assist or moving to POI select and
 * refuses nav end, MJO and big view. It hides the mission, roadyaw and dynamic windows and the
 * effect button, and permits an event report only when none is showing.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * 语音助手状态
 */
public class VoiceAssistState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 3;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return false;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        // Allowing POI select from here is what lets a flow reach the combined POI-and-assistant
        // state, which accepts both.
        return true;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        return true;
    }

    @Override
    public boolean allowChangeToMJO() {
        return false;
    }

    @Override
    public boolean allowChangeToBigView() {
        return false;
    }

    @Override
    public boolean allowShowMissionWindow() {
        return false;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        return false;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        return false;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isNowEventShown) {
        return !isNowEventShown;
    }

    @Override
    public String getName() {
        return "VoiceAssistState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }
}
