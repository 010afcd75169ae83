/*
 * Defines the contract for a bottom popup that shows and hides event vote details. It also holds
 * the types that travel with it. showDialog takes vote params, layout flags, an int show type and
 * an ExtendData payload, and dismiss takes the same viewCanMoved flag. The nested listener
 * interfaces carry callbacks back to the host. FullScreenDialog is a transparent dialog that can
 * apply fullscreen mode when shown. EventInfo names a shown event by id and sub id.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;

public interface IBottomPopupWindowDialog {

    boolean isAutoShow();


    void resetCountDownTime();


    /**
     * viewCanMoved is passed to dismiss as well, so callers pass the same value to both calls.
     */
    void showDialog(EventVoteParams eventVoteParams, boolean viewCanMoved, boolean isHideNavigation, int showType, ExtendData extendData);


    EventInfo getEventVoteBottomViewEventInfo();


    boolean isEventVoteBottomViewOpen();


    void dismiss(boolean viewCanMoved);


    void onResume();


    void onPause();


    /**
     * The two default methods have empty bodies, so implementers override them only when they need
     * those events.
     */
    interface OnEventVoteViewChangedListener {
        void onHideAll(String source);

        void onShowNew(String eventId, int subId);

        void onHideOld(EventInfo eventInfo);

        void onLayoutHeightChanged(String layoutId, int top);

        default void onShowEventDetail(String eventId) {

        }

        default void onAvoidEventClick(String eventId, int subId, String subTitle) {

        }
    }

    /**
     * Answers with an int when called instead of having a value pushed to it.
     */
    interface OnUpdateSpeedListener {
        int onSpeedChange();
    }

    /**
     * Fields declared in an interface are implicitly public static final, so these are shared
     * constants for every implementer.
     */
    int SHOW_TYPE_LOAD_EVENT_DATA = 0;
    int SHOW_TYPE_EVENT_DATA = 1;
    int SHOW_TYPE_SDK_DATA = 2;
    int SHOW_TYPE_SDK_DATA_RISK_EVENT = 3;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE = 4;
    int SHOW_TYPE_SDK_DATA_BIG_PICTURE_LOAD = 5;//加载大图
    /**
     * A value in dp; it must be converted to pixels before use as a window height such as
     * resetHeight's argument.
     */
    float MAX_WINDOW_HEIGHT_DP = 176.5f;
    int RESPONSE_SUCCESS_CODE = 0;

    /**
     * Nested in an interface, this class is implicitly public and static, so it needs no enclosing
     * instance.
     */
    class FullScreenDialog extends Dialog {

        public boolean fullscreen;
        public EventInfo eventInfo;
        public boolean isHideNavigation;

        public FullScreenDialog(@NonNull Context context, int themeResId, EventInfo eventInfo, boolean fullscreen, boolean isHideNavigation) {
            super(context, themeResId);
            this.eventInfo = eventInfo;
            this.fullscreen = fullscreen;
            this.isHideNavigation = isHideNavigation;
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                // A transparent window background means only the content view is drawn, with no
                // default dialog frame behind it.
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        public void show() {
            // The focus trick runs only in fullscreen mode; otherwise show does nothing beyond the
            // normal Dialog show.
            if (fullscreen && getWindow() != null) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            super.show();
            if (fullscreen) {
                FullscreenUtils.openFullScreenModel(getWindow(), isHideNavigation);
                FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        /**
         * Reads eventInfo directly, so it throws a NullPointerException if the dialog was built
         * with a null EventInfo.
         */
        public String getEventId() {
            return eventInfo.eventId;
        }

        /**
         * targetHeight goes straight into the window attributes, so it is in pixels or is a
         * LayoutParams constant such as MATCH_PARENT. setAttributes applies it at once.
         */
        public void resetHeight(int targetHeight) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.height = targetHeight;
                    getWindow().setAttributes(params);
                }
            }
        }
    }

    class EventInfo {
        public String eventId;
        public int subId;
        public boolean isExtendIcon;

        public EventInfo(String eventId, int subId, boolean isExtendIcon) {
            this.eventId = eventId;
            this.subId = subId;
            this.isExtendIcon = isExtendIcon;
        }

        @NonNull
        @Override
        public String toString() {
            // For example, eventId "e1", subId 2 and isExtendIcon false give
            // "EventInfo,eventId:e1, subId:2, isExtendIcon:false".
            return "EventInfo," +
                    "eventId:" + eventId +
                    ", subId:" + subId +
                    ", isExtendIcon:" + isExtendIcon;
        }
    }

    /**
     * A plain public-field payload; fields that are never set stay null, or 0 for showType.
     */
    class ExtendData {
        public EventDetail eventDetail;
        public int showType;
        public OnUpdateSpeedListener updateSpeedListener;

        public EventVoteDetail eventVoteDetail;
        public RisEventDetail risEventDetail;
        public byte[] data;
    }

    interface CountDownFinishListener {
        void onFinish();
    }
}
