/*
 * Shows an event detail view in a dialog that fills the screen. onCreate builds the view and
 * stretches the window, then initDialogParams either hands the params to the view or closes the
 * dialog when a required field is missing. show applies the fullscreen setup while the window
 * briefly cannot take focus. A tap on the view, the back key and failed validation all close
 * through onCloseDialog, which releases the view before dismissing.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.R;

public class EventDetailLSDialog extends Dialog implements EventDetailView.DialogListener {
    private Context mContext;
    private EventDetailView mEventDetailView;
    private EventDetailViewParams mEventDetailViewParams;
    public static boolean sEventDetailDialogShow = false;
    public static boolean sEventDialogShow = false;

    public EventDetailLSDialog(Context context, EventDetailViewParams eventDetailViewParams) {
        super(context, R.style.event_detail_popup_dialog);
        mContext = context;
        mEventDetailViewParams = eventDetailViewParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mEventDetailView = new EventDetailView(mContext);
        setContentView(mEventDetailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view fills the window, so a tap anywhere on it closes the dialog.
        mEventDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseDialog();
            }
        });
        // The window is stretched to the full screen in both directions so the match-parent
        // content view really covers the display.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.report_style_dialog_animation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Must run after mEventDetailView is created, because initDialogParams either posts to
        // that view or passes params to it.
        initDialogParams(mEventDetailViewParams);
    }


    /**
     * Expects onCreate to have created mEventDetailView already; called any earlier, the view is
     * still null.
     */
    public void initDialogParams(EventDetailViewParams params) {
        // Any missing field closes the dialog instead of showing a half-filled view. From onCreate
        // a dismiss does nothing, so the close waits until the view is in the shown window.
        if (params == null || params.getEventVoteDetail() == null || params.getOmegaAttrs() == null || params.getFixInfo() == null || TextUtils.isEmpty(params.getEventId())) {
            mEventDetailView.post(this::onCloseDialog);
            return;
        }
        // Passing this as the listener lets the view close the dialog through onCloseDialog.
        mEventDetailView.setParams(params, this);
    }

    @Override
    public void show() {
        // The window is shown without focus while the fullscreen setup runs, and focus is restored
        // afterwards so touches and keys reach it again.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        // The same call in IBottomPopupWindowDialog.FullScreenDialog passes its isHideNavigation
        // flag here; this dialog always passes false.
        FullscreenUtils.openFullScreenModel(getWindow(), false);
        FullscreenUtils.cutoutUnderP(getContext(), getWindow(), true);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onCloseDialog() {
        try {
            // Releases the view before the window goes. An exception from either call is only
            // printed, so a failed close never reaches the caller.
            mEventDetailView.releaseView();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog because it is cancelable, but onCloseDialog still
        // runs so the view is released too.
        super.onBackPressed();
        onCloseDialog();
    }
}
