/*
 * Gives every navigation state a shared base in which each INavigationState check returns false
 * unless a subclass overrides it, so a state permits nothing by default. Each instance keeps its
 * own landscape flag, which NavStatusManager pushes to all states at once. Subclasses must supply
 * an id and a name.
 */
package com.didi.nav.sdk.common.navstate;

public abstract class AbsNavigationState implements INavigationState {
    private boolean isLandscape;

    public void setIsLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public boolean getIsLandscape() {
        return isLandscape;
    }

    @Override
    public boolean allowChangeToBigView() {
        return false;
    }

    @Override
    public boolean allowChangeToMJO() {
        return false;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        return false;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return false;
    }

    @Override
    public boolean allowChangeToNavEnd() {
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
    public boolean allowShowEventReportWindow(boolean isAuto) {
        return false;
    }

    @Override
    public boolean allowShowMissionWindow() {
        return false;
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }

    /**
     * NavStatusManager compares this id with the STATE_ constants to answer its isNormal,
     * isBigMode and similar queries.
     */
    public abstract int getStateId();

    /**
     * Used only for logging, in state-change messages and in every forwarded check's log line.
     */
    public abstract String getName();
}
