/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.reportparameter.input has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;

import java.util.HashMap;

/** How the vote dialog of a road event is shown: which event, when it closes, who is told. */
public class EventVoteParams {
    public String eventId;
    /** Whether the view offers to avoid the event (it lies on the route). */
    public boolean isShowAvoidButton;
    /** Index of the event's icon among the icons of its place. */
    public int eventIconIndex;
    public int subId;
    public int type;
    public int navi_status;
    public boolean isAutoClose;
    public boolean isAutoShow;
    public boolean isCloseTouchOutside;
    public boolean autoDismissWhenGotoEventDetailPage;
    public boolean useHaitunNewStyle;
    public boolean isSupportQuickComment;
    public String thumbnail;
    public int window_autoclose_time;
    public int window_detail_autoclose_time;
    public int window_video_autoclose_time;
    public HashMap<String, String> omageAttrs;
    public IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener;

    @Override
    public String toString() {
        return "EventVoteParams{eventId=" + eventId + ", subId=" + subId + ", type=" + type + ", navi_status="
                + navi_status + ", isAutoClose=" + isAutoClose + ", isAutoShow=" + isAutoShow + '}';
    }
}
