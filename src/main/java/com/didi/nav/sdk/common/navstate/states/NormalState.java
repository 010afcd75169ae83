/*
 * Normal navigation state with id 0 whose answers match the arrival state. It accepts every change
 * and window and needs the effect button, and it allows MJO only when getIsLandscape() from the
 * base class is false.
 */
package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * 正常导航状态
 */
public class NormalState extends AbsNavigationState {
    @Override
    public int getStateId() {
        return 0;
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
        // Landscape blocks MJO here. For example, getIsLandscape() true returns false, and false
        // returns true.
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
        // The isNowEventShown argument is not consulted, so repeated event report requests are all
        // accepted.
        return true;
    }

    @Override
    public String getName() {
        return "NormalState";
    }

    @Override
    public boolean isNeedEffectButton() {
        return true;
    }
}
