/*
 * Defines the navigation state ids 0 to 6 and the checks each state answers: whether a switch to
 * another mode is allowed, whether a given window may be shown, and whether the highlight button
 * applies.
 */
package com.didi.nav.sdk.common.navstate;

/**
 * 导航状态机
 */
public interface INavigationState {

    /**
     * 普通模式
     */
    int STATE_NORMAL = 0;

    /**
     * These values also serve as indexes into NavStatusManager's stateArray, whose order from
     * NORMAL to NAV_END matches 0 to 6.
     */
    int STATE_BIGVIEW = 1;

    int STATE_MJO = 2;

    /**
     * 语音助手
     */
    int STATE_VOICE_ASSIST = 3;

    /**
     * 仅沿途搜
     */
    int STATE_POI_SELECT = 4;

    /**
     * 沿途搜和语音助手放一起
     */
    int STATE_POI_SELECT_AND_ASSIST = 5;

    int STATE_NAV_END = 6;

    boolean allowChangeToBigView();

    boolean allowChangeToMJO();

    boolean allowChangeToNavEnd();

    boolean allowChangeToVoiceAssist();

    boolean allowChangeToPoiSelect();

    boolean allowShowRoadyawWindow();

    boolean allowShowDynamicWindow();

    boolean allowShowEventReportWindow(boolean isAuto);

    boolean allowShowMissionWindow();

    /**
     * 是否在对应的状态显示高亮按钮
     */
    boolean isNeedEffectButton();

}
