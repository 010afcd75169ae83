/*
 * Holds one instance of each navigation state plus a reference to the current one, starting at the
 * normal state. changeState moves that reference by array index. Each INavigationState check is
 * forwarded to the current state and logged with that state's name and the result. The is-queries
 * compare the current state's id with the STATE_ constants. onDestory empties the state array, so
 * changeState and setIsLandscape must not be called after it.
 */
package com.didi.nav.sdk.common.navstate;

import com.didi.nav.sdk.common.navstate.states.BigViewState;
import com.didi.nav.sdk.common.navstate.states.MJOState;
import com.didi.nav.sdk.common.navstate.states.NavEndState;
import com.didi.nav.sdk.common.navstate.states.NormalState;
import com.didi.nav.sdk.common.navstate.states.PoiAndAssistState;
import com.didi.nav.sdk.common.navstate.states.PoiSelectState;
import com.didi.nav.sdk.common.navstate.states.VoiceAssistState;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.Arrays;

public class NavStatusManager implements INavigationState {
    private static final String TAG = "NavStatusManager";
    private AbsNavigationState curState;
    /**
     * Order matters: changeState indexes this array with a state id, so position i must hold the
     * state for id i, from NORMAL at 0 to NAV_END at 6.
     */
    private AbsNavigationState[] stateArray = {
            new NormalState(),
            new BigViewState(),
            new MJOState(),
            new VoiceAssistState(),
            new PoiSelectState(),
            new PoiAndAssistState(),
            new NavEndState()
    };

    public NavStatusManager() {
        // Starts in the normal state, so curState is set before any check is forwarded.
        curState = stateArray[0];
    }

    /**
     * stateId is used directly as an index without a range check. A value outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException before the assignment, leaving curState unchanged. The from
     * argument is only logged.
     */
    public void changeState(int stateId, String from) {
        String fromState = curState.getName();
        curState = stateArray[stateId];
        MR2Log.i(TAG, "changeState, from " + fromState + " to " + curState.getName() + ", source:" + from);
    }

    /**
     * The flag is pushed to every state, not just the current one, so a later changeState lands on
     * a state that already carries the same orientation.
     */
    public void setIsLandscape(boolean isLandscape){
        boolean last = curState.getIsLandscape();
        for(AbsNavigationState s : stateArray){
            s.setIsLandscape(isLandscape);
        }
        MR2Log.i(TAG, "setLandscape, befor:" + last + ", after:" + curState.getIsLandscape());
    }

    public String getCurStateName() {
        return curState.getName();
    }

    public boolean isNormal() {
        return curState.getStateId() == STATE_NORMAL;
    }

    public boolean isBigMode() {
        return curState.getStateId() == STATE_BIGVIEW;
    }

    public boolean isMJOVisible() {
        return curState.getStateId() == STATE_MJO;
    }

    /**
     * Voice assist counts as active both in VOICE_ASSIST and in the combined state 5.
     * isModifyScene likewise covers POI_SELECT and state 5, so state 5 answers true to both.
     */
    public boolean isVoiceAssistMode() {
        return curState.getStateId() == STATE_VOICE_ASSIST ||
                curState.getStateId() == STATE_POI_SELECT_AND_ASSIST;
    }

    public boolean isModifyScene() {
        return curState.getStateId() == STATE_POI_SELECT ||
                curState.getStateId() == STATE_POI_SELECT_AND_ASSIST;
    }

    public boolean isNavEnd() {
        return curState.getStateId() == STATE_NAV_END;
    }

    /**
     * Each forwarding method below asks the current state, logs the answer with the state's name,
     * and returns it unchanged. A state that keeps the AbsNavigationState default answers false.
     */
    @Override
    public boolean allowChangeToBigView() {
        boolean allow = curState.allowChangeToBigView();
        MR2Log.i(TAG, "allowChangeToBigView, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToMJO() {
        boolean allow = curState.allowChangeToMJO();
        MR2Log.i(TAG, "allowChangeToMJO, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        boolean allow = curState.allowChangeToVoiceAssist();
        MR2Log.i(TAG, "allowChangeToVoiceAssist, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        boolean allow = curState.allowChangeToPoiSelect();
        MR2Log.i(TAG, "allowChangeToPoiSelect, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        boolean allow = curState.allowChangeToNavEnd();
        MR2Log.i(TAG, "allowChangeToNavEnd, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        boolean allow = curState.allowShowRoadyawWindow();
        MR2Log.i(TAG, "allowShowRoadyawWindow, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        boolean allow = curState.allowShowDynamicWindow();
        MR2Log.i(TAG, "allowShowDynamicWindow, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isAuto) {
        boolean allow = curState.allowShowEventReportWindow(isAuto);
        MR2Log.i(TAG, "allowShowEventReportWindow isAuto(" + isAuto + "), " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean allowShowMissionWindow() {
        boolean allow = curState.allowShowMissionWindow();
        MR2Log.i(TAG, "allowShowMissionWindow, " + buildLogStr(allow));
        return allow;
    }

    @Override
    public boolean isNeedEffectButton() {
        boolean needEffect = curState.isNeedEffectButton();
        MR2Log.i(TAG, "isNeedEffectButton, " + buildLogStr(needEffect));
        return needEffect;
    }

    private String buildLogStr(boolean allow) {
        StringBuilder sb = new StringBuilder();
        sb.append(curState.getName()).append(", allow:").append(allow);
        return sb.toString();
    }

    public void onDestory() {
        // Clearing the array drops the state instances, but curState still refers to the last
        // current state, so the is-queries and allow checks keep answering afterwards.
        Arrays.fill(stateArray, null);
        stateArray = null;
    }
}
