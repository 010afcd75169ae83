/*
 * POI-selection state with id 4 that answers the same as the combined POI-and-assistant state. It
 * accepts POI-select and voice-assist changes, refuses nav end, MJO and big view, and hides the
 * other windows and the effect button.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * poi选择状态
 */
public class PoiSelectState extends AbsNavigationState {

    @Override
    public int getStateId() {
        return 4;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return false;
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
        // Event report is allowed only when isNowEventShown is false, which keeps at most one
        // report window requested at a time.
        return !isNowEventShown;
    }

    @Override
    public String getName() {
        return "PoiSelectState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }
}
