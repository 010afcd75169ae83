/*
 * State with id 5, used when POI selection and the voice assistant are open together. It accepts
 * further POI-select and voice-assist changes but refuses nav end, MJO and big view. It hides the
 * mission, roadyaw and dynamic windows and the effect button, and gates the event report window on
 * whether one is already shown.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * poi选择与语音助手同时存在的状态
 */
public class PoiAndAssistState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 5;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return false;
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
        // True only when no event window is currently shown. For example, isNowEventShown false
        // gives true.
        return !isNowEventShown;
    }

    @Override
    public String getName() {
        return "PoiAndAssistState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }
}
