/*
 * Tracks which one of a few inner windows is open and combines that with the map setting and map
 * report callbacks to decide whether other views may appear. Callers report shows and dismissals
 * through setInnerWindowShow and setInnerWindowDismiss. The allowShow checks then read the tracked
 * window and query the callbacks, logging the first reason for a refusal. Callbacks are installed
 * by setters and may be null; a missing callback counts as "not showing" or "not allowed".
 * onDestory clears them.
 */
package com.didi.nav.sdk.common.navstate;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * 主要管理非导航主界面的界面交互，比如buttom view，dialog window等
 */
public class NavDialogWindowManager {
    private static final String TAG = "NavDialogWindowManager";

    /**
     * Holds one window id at a time, and NULL (0) means nothing is tracked. Any int is accepted,
     * but only DYNAMIC_ROAD, ROADYAW and PASSWAY_DEL are tested by the checks below.
     */
    private int innerWindow = NULL;
    public static final int NULL = 0;
    public static final int DYNAMIC_ROAD = 1;
    public static final int ROADYAW = 2;
    public static final int PASSWAY_DEL = 3;

    public static final int EVENT_VOTE = 100;

    public static final int ONE_KEY_REPORT = 102;

    /**
     * 地图设置dialog
     */
    public static final int QUICK_SETTING = 103;

    private DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack mapSettingWindowCallBack;
    private DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack mapReportWindowCallBack;

    /**
     * 避免window之间的互相影响, 同一时刻只能有一个window显示
     */
    public void setInnerWindowShow(int windowToShow) {
        MR2Log.i(TAG, "setInnerWindowShow, cur: " + getInnerWindowName() + ", set:" + getInnerWindowName(windowToShow));
        // A show while another window is tracked is only logged, not refused. The new id replaces
        // the old one, so a later dismiss of the earlier window no longer matches and is ignored.
        if (innerWindow != NULL) {
            MR2Log.e(TAG, "setInnerWindowShow, cur not null !!!");
        }
        innerWindow = windowToShow;
    }

    public void setInnerWindowDismiss(int windowToDismiss) {
        MR2Log.i(TAG, "setInnerWindowDismiss, cur: " + getInnerWindowName() + ", dismiss:" + getInnerWindowName(windowToDismiss) + ", equal: " + (innerWindow == windowToDismiss));
        // A dismiss clears the state only for the tracked id. For example, with ROADYAW tracked,
        // dismissing DYNAMIC_ROAD keeps ROADYAW.
        if (innerWindow == windowToDismiss) {
            innerWindow = NULL;
        }
    }

    public boolean isPasswayDialogShow() {
        return innerWindow == PASSWAY_DEL;
    }

    public boolean isDynamicViewShow() {
        return innerWindow == DYNAMIC_ROAD;
    }

    public boolean isRoadYawViewShow() {
        return innerWindow == ROADYAW;
    }

    public void setMapSettingWindowCallBack(DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack mapSettingWindowCallBack) {
        this.mapSettingWindowCallBack = mapSettingWindowCallBack;
    }

    public void setMapReportWindowCallBack(DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack mapReportWindowCallBack) {
        this.mapReportWindowCallBack = mapReportWindowCallBack;
    }

    /**
     * 隐藏事件投票的BottomView
     */
    public void hideEventVoteBottomView(){
        if(mapReportWindowCallBack != null){
            mapReportWindowCallBack.hideEventVoteBottomView();
        }
    }

    public void hideOneKeyReportAndQuickSettingWindow() {
        // The one-key report window is hidden only when its callback says it is showing, while the
        // quick setting hide is called whenever that callback exists.
        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isOneKeyReportWindowShowing()) {
            mapReportWindowCallBack.hideOneKeyReportWindow();
        }
        if (mapSettingWindowCallBack != null) {
            mapSettingWindowCallBack.hideQuickSettingWindow();
        }
    }

    /**
     * Both settings answer false when no setting callback is installed, so without that callback
     * MJO and voice assist read as disallowed.
     */
    public boolean isSettingAllowMJO() {
        return mapSettingWindowCallBack != null && mapSettingWindowCallBack.isAllowMjonav();
    }

    public boolean isAllowVoiceAssist() {
        return mapSettingWindowCallBack != null && mapSettingWindowCallBack.isAllowVoiceAssist();
    }

    /**
     * True if either the setting window or the one-key report window says it is showing; a null
     * callback counts as not showing.
     */
    public boolean isSettingOrOneKeyReportWindowShowing() {
        if (mapSettingWindowCallBack != null && mapSettingWindowCallBack.isWindowShowing()) {
            return true;
        }
        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isOneKeyReportWindowShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Refused by a dynamic road or passway delete window, or by the setting or report windows. A
     * tracked ROADYAW window does not itself block this check.
     */
    public boolean allowShowRoadYawWindow() {
        if (isDynamicViewShow()) {
            MR2Log.e(TAG, "allowShowRoadYawWindow,false:isDynamicViewShow");
            return false;
        }
        if (isPasswayDialogShow()) {
            MR2Log.e(TAG, "allowShowRoadYawWindow,false:isPasswayDialogShow");
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.e(TAG, "allowShowRoadYawWindow,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }

        return true;
    }

    /**
     * Unlike the road yaw check, a passway delete window does not block MJO here, but a road yaw
     * window and a manual event vote bottom view do.
     */
    public boolean allowShowMJO() {
        if (isDynamicViewShow()) {
            MR2Log.e(TAG, "allowShowMJO,false:isDynamicViewShow");
            return false;
        }
        if (isRoadYawViewShow()) {
            MR2Log.e(TAG, "allowShowMJO,false:isRoadYawViewShow");
            return false;
        }
        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.e(TAG, "allowShowMJO,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }

        // Checked last because it needs the report callback, and a null callback skips it.
        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isShowingManualEventVoteBottomView()) {
            MR2Log.e(TAG, "allowShowMJO,false:isShowingManualEventVoteBottomView");
            return false;
        }

        return true;
    }

    /**
     * Stricter than the MJO check: any tracked inner window blocks, and so do the setting or
     * report windows, the manual event vote bottom view and the event vote detail dialog.
     */
    public boolean allowShowBigview() {
        if (innerWindow != NULL) {
            MR2Log.e(TAG, "allowShowBigview,false:innerWindow:" + getInnerWindowName());
            return false;
        }

        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.e(TAG, "allowShowBigview,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isShowingManualEventVoteBottomView()) {
            MR2Log.e(TAG, "allowShowBigview,false:isShowingManualEventVoteBottomView");
            return false;
        }

        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isEventVoteDetailDialogShow()) {
            MR2Log.e(TAG, "allowShowBigview,false:isEventVoteDetailDialogShow");
            return false;
        }

        return true;
    }

    /**
     * Blocks on any tracked inner window or on the setting or report windows; the event vote views
     * are not consulted here.
     */
    public boolean allowShowMissionWindow() {
        if (innerWindow != NULL) {
            MR2Log.e(TAG, "allowShowMissionWindow,false:innerWindow:" + getInnerWindowName());
            return false;
        }

        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.e(TAG, "allowShowMissionWindow,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        return true;
    }

    /**
     * Only an open dynamic road window blocks; isAuto appears only in the log message.
     */
    public boolean allowShowEventReportWindow(boolean isAuto) {
        if (isDynamicViewShow()) {
            MR2Log.e(TAG, "allowShowEventReportWindow, false, isDynamicViewShow, isAuto:" + isAuto);
            return false;
        }

        return true;
    }

    /**
     * Applies the same four conditions as allowShowBigview, in the same order.
     */
    public boolean allowShowNavEnd() {
        if (innerWindow != NULL) {
            MR2Log.e(TAG, "allowShowNavEnd,false:innerWindow:" + getInnerWindowName());
            return false;
        }

        if (isSettingOrOneKeyReportWindowShowing()) {
            MR2Log.e(TAG, "allowShowNavEnd,false:isSettingOrOneKeyReportWindowShowing");
            return false;
        }
        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isShowingManualEventVoteBottomView()) {
            MR2Log.e(TAG, "allowShowNavEnd,false:isShowingManualEventVoteBottomView");
            return false;
        }

        if (mapReportWindowCallBack != null && mapReportWindowCallBack.isEventVoteDetailDialogShow()) {
            MR2Log.e(TAG, "allowShowNavEnd,false:isEventVoteDetailDialogShow");
            return false;
        }

        return true;
    }

    /**
     * 判断是否需要对高亮按钮进行动效，如果动效则看起来跳动
     */
    public boolean isNeedEffectButton() {
        // Only a tracked dynamic road window turns the effect off; every other state answers true.
        if (isDynamicViewShow()) {
            MR2Log.e(TAG, "isNeedEffectButton,false:isDynamicViewShow");
            return false;
        }

        return true;
    }

    /**
     * After this call every callback-based check treats those windows as closed, and the MJO and
     * voice assist settings read as false. innerWindow is left as it was.
     */
    public void onDestory() {
        mapSettingWindowCallBack = null;
        mapReportWindowCallBack = null;
    }

    private String getInnerWindowName() {
        return getInnerWindowName(innerWindow);
    }

    /**
     * Maps an id to a log label. An id without a case, such as EVENT_VOTE or QUICK_SETTING, falls
     * through to "null", the same label as NULL.
     */
    private String getInnerWindowName(int win) {
        switch (win) {
            case NULL:
                return "null";

            case DYNAMIC_ROAD:
                return "DYNAMIC_ROAD";

            case ROADYAW:
                return "ROADYAW";

            case PASSWAY_DEL:
                return "PASSWAY_DEL";

        }

        return "null";
    }
}
