/*
 * Navigation state with id 1 that refuses moves to the nav-end, POI-select and MJO states but
 * accepts voice assist and big view. It hides the mission, roadyaw and dynamic windows and the
 * effect button, and allows the event report window only while no event is shown.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

public class BigViewState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 1;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return false;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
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
        return true;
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
    public boolean allowShowEventReportWindow(final boolean isNowEventShown) {
        // Inverts the flag: isNowEventShown true gives false, and false gives true, so a report
        // window opens only when none is up.
        return !isNowEventShown;
    }

    @Override
    public String getName() {
        return "BigViewState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }
}
