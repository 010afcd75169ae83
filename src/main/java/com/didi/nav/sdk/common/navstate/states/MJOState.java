/*
 * Navigation state with id 2 that accepts only a change to MJO and refuses every other change,
 * window and the effect button. This makes it the most restrictive of these states.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

public class MJOState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 2;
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
        return false;
    }

    @Override
    public boolean allowChangeToMJO() {
        // This is the only change this state permits. Asking for nav end, POI select, voice assist
        // or big view all returns false.
        return true;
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
        // Ignores isNowEventShown and returns false whether or not an event is already shown,
        // unlike the big-view and POI states.
        return false;
    }

    @Override
    public String getName() {
        return "MJOState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }
}
