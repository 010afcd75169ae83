/*
 * Shows a bottom dialog where the user picks one of three traffic-report texts or closes it, and
 * ties the dialog's lifetime to the voice assistant. showDialog removes any dialog still showing,
 * registers this object on the default EventBus, inflates a portrait or landscape layout, builds a
 * ReportDialog and then wires clicks and day or night styling. A button tap, or a
 * VoiceAssistViewQuitEvent delivered to onQuitViewEvent, goes through hideDialog, which dismisses
 * the dialog and unregisters from the bus. Registration therefore lasts from showDialog until the
 * next hideDialog, and the dialog field is the only state these methods share.
 */
package com.didi.nav.ui.voiceassist.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.nav.sdk.common.assistant.VoiceAssistViewQuitEvent;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceTrafficReport {

    public static final String TAG = "VoiceTrafficReport";

    public VoiceTrafficReport() {

    }

    /**
     * 展示路况上报弹窗，共左、中、右3个文字选项，用户点击后记录所选结果并关闭语音助手
     */
    public void showDialog(final Context context, boolean isNightMode, boolean isLandscape,
                           int bigBitmapActualWidthInlandscape, int bottomDialogLeftMargin) {
        MR2Log.i(TAG, "showDialog nightMode=" + isNightMode +
                " isLandScape=" + isLandscape);

        // A previous dialog still on screen is dismissed first; hideDialog also unregisters from
        // the bus, so the check below registers again for the new dialog.
        if (dialog != null && dialog.isShowing()) {
            hideDialog();
        }
        // The isRegistered check keeps repeated showDialog calls from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View dialogView;
        if (isLandscape) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.didinav_full_voice_assistant_traffic_report_landscape, null, false);
        } else {
            dialogView = LayoutInflater.from(context).inflate(R.layout.didinav_full_voice_assistant_traffic_report, null, false);
        }
        // The landscape flag and both sizes are only stored here; ReportDialog applies them to its
        // window in onCreate, which runs when the dialog is first shown.
        dialog = new ReportDialog(context, isLandscape, bigBitmapActualWidthInlandscape, bottomDialogLeftMargin);
        dialog.setContentView(dialogView);
        // In landscape the full-screen helper is applied to the window before show with false as
        // its flag, and ReportDialog.show applies it again once the window is shown.
        if(isLandscape){
            boolean isFullScreen = false;
            FullscreenUtils.openFullScreenModel(dialog.getWindow(), isFullScreen);
        }

        // Showing runs ReportDialog.onCreate, which sizes and places the window; the listeners and
        // styling below then change views inside the content view already set.
        dialog.show();

        // One listener serves all four buttons: it hides the dialog first, records the chosen
        // option's string resource (or a fixed marker for close) through NaviAssistManager, then
        // always closes the voice assistant with 3 as the first argument, so any tap ends both the
        // dialog and the assistant.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();

                if (v.getId() == R.id.left) {
                    NaviAssistManager.getInstance(context).manualRecordResult(context.getString(R.string.didinav_voice_traffic_report_left));
                } else if (v.getId() == R.id.mid) {
                    NaviAssistManager.getInstance(context).manualRecordResult(context.getString(R.string.didinav_voice_traffic_report_mid));
                } else if (v.getId() == R.id.right) {
                    NaviAssistManager.getInstance(context).manualRecordResult(context.getString(R.string.didinav_voice_traffic_report_right));
                } else if (v.getId() == R.id.close) {
                    // Unlike the three options, close records a fixed non-localized marker instead
                    // of a string resource.
                    NaviAssistManager.getInstance(context).manualRecordResult("traffic_report_exit");
                }
                VoiceManager.getInstance().closeVoiceAssistant(3, context);
            }
        };

        // All seven lookups assume both layouts define these ids; a missing one returns null and
        // the setter calls below throw.
        TextView left = (TextView) dialogView.findViewById(R.id.left);
        TextView mid = (TextView) dialogView.findViewById(R.id.mid);
        TextView right = (TextView) dialogView.findViewById(R.id.right);
        ImageView close = (ImageView) dialogView.findViewById(R.id.close);
        View root = dialogView.findViewById(R.id.root);
        View content = dialogView.findViewById(R.id.content);
        TextView title = (TextView) dialogView.findViewById(R.id.title);

        close.setOnClickListener(onClickListener);
        left.setOnClickListener(onClickListener);
        mid.findViewById(R.id.mid).setOnClickListener(onClickListener);
        right.findViewById(R.id.right).setOnClickListener(onClickListener);

        // Night and day branches style the same views and differ only in the resources chosen; in
        // landscape the root gets the same shadow background in both modes.
        if (isNightMode) {
            close.setImageResource(R.drawable.didi_nav_voice_traffic_report_close_night);
            if (isLandscape) {
                root.setBackgroundResource(R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg);
            }
            content.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_dialog_night_bg);

            title.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_title_night));
            left.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_night));
            mid.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_night));
            right.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_night));

            left.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_night_bg);
            mid.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_night_bg);
            right.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_night_bg);

        } else {
            close.setImageResource(R.drawable.didi_nav_voice_traffic_report_close_day);
            if (isLandscape) {
                root.setBackgroundResource(R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg);
            }
            content.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_dialog_day_bg);
            title.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_title_day));
            left.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_day));
            mid.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_day));
            right.setTextColor(context.getResources().getColor(R.color.didi_nav_voice_report_content_day));

            left.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_day_bg);
            mid.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_day_bg);
            right.setBackgroundResource(R.drawable.didinavi_bottom_voice_report_text_day_bg);
        }
    }

    /**
     * Dialog created by the latest showDialog; hideDialog clears it only when it is still showing
     * at that moment.
     */
    private ReportDialog dialog;

    /**
     * Inner dialog that pins its window to the bottom of the screen; in landscape it narrows to a
     * computed width and uses bottom-start gravity.
     */
    public class ReportDialog extends AppCompatDialog {
        private static final String TAG = "VoiceAssistantDialog";
        private Context mContext;
        private boolean isLandScape;
        private int bigBitmapActualWidthInlandscape;
        private int bottomDialogLeftMargin;

        /**
         * Only stores the layout inputs; they are read in onCreate on first show.
         */
        ReportDialog(Context context, boolean isLandScape,
                     int bigBitmapActualWidthInlandscape, int bottomDialogLeftMargin) {
            super(context, R.style.VoiceReport_BottomSheet);
            this.isLandScape = isLandScape;
            this.bigBitmapActualWidthInlandscape = bigBitmapActualWidthInlandscape;
            this.bottomDialogLeftMargin = bottomDialogLeftMargin;
            init(context);
        }

        private void init(Context context) {
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // If getWindow returns null, the dialog keeps the size and gravity from its style.
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The left margin is written into params.x in both orientations, not only in
                // landscape.
                params.x = bottomDialogLeftMargin;
                int width = WindowManager.LayoutParams.MATCH_PARENT;
                //横屏模式下，宽度为位图实际宽度加上20dp
                if(isLandScape){
                    // For example, a bitmap width of 400 px plus 20 dp converted to 60 px gives a
                    // window 460 px wide.
                    width = bigBitmapActualWidthInlandscape+DisplayUtils.dip2px(getContext(), 20.0F);
                }
                params.width = width;
                // setAttributes runs before setGravity, which then updates the gravity in the same
                // attributes, so the width and x set here are kept.
                window.setAttributes(params);
                int gravity = Gravity.BOTTOM;

                //横屏模式下靠左下角显示
                if(isLandScape){
                    gravity = Gravity.BOTTOM | Gravity.START;
                }
                window.setGravity(gravity);
            }

        }

        @Override
        public void show() {
            // Order matters in landscape: focus is blocked before super.show, the full-screen and
            // cutout helpers run once the window is shown, and only then is focus allowed again.
            if (isLandScape) {
                if (getWindow() != null) {
                    // Keeping the window unfocusable while showing stops it from disturbing the
                    // host's immersive system-bar state.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                super.show();
                FullscreenUtils.openFullScreenModel(getWindow(), false);
                FullscreenUtils.cutoutUnderP(getContext(),getWindow(), true);
                if (getWindow() != null) {
                    // Clearing the flag after show lets the dialog receive focus and key events,
                    // such as the back key, for the rest of its life.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                // Portrait needs no focus handling and shows directly.
                super.show();
            }
        }
    }

    /**
     * EventBus calls this on the posting thread (default ThreadMode.POSTING) only while this
     * object is registered, so a quit event closes any dialog started by showDialog.
     */
    @Subscribe
    public void onQuitViewEvent(VoiceAssistViewQuitEvent viewQuitEvent) {
        hideDialog();
    }

    /**
     * Can be called when nothing is showing: dismissal happens only for a showing dialog and
     * unregistration only when registered; a dialog dismissed some other way stays referenced
     * until the next showDialog replaces it.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
