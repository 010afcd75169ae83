/*
 * Shows an abstract quick-settings dialog with three toggles (traffic, voice broadcast, map
 * direction) and a button that opens the full settings. onCreateView reads the arguments and
 * snapshots the current setting values. It then builds and skins the views, starts an 8-second
 * auto-dismiss timer and registers a local receiver that closes the dialog on request. Each toggle
 * click writes the shared newMapSettingData, reports an event and sends a local broadcast tagged
 * with the changed setting, then dismisses. Every dismissal sends a close broadcast saying whether
 * the user went on to all settings. Subclasses supply the layout, text coloring and the
 * all-settings launch.
 */
package com.didi.map.setting.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;

public abstract class BaseQuickSettingDialogFragment extends MapSettingBaseDialogFragment {

    private static final String TAG = "BaseQuickSettingDialogFragment";

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it runs only the auto-dismiss timer.
     */
    private final Handler mHandler = new Handler();

    // 车头朝向
    protected ImageView mDirectionImg;
    protected TextView mDirectionText;

    protected TextView mMapQuickSettingTextNavVoice;
    protected TextView mMapQuickSettingTextTraffic;
    protected TextView mMapQuickSettingTextDirection;

    protected Button mNavSettingBtn;
    protected View mMapQuickSettingBottomView;
    protected boolean isNight;
    protected boolean isLandscape;


    /**
     * Recorded in onCreateView and compared in onConfigurationChanged to detect rotation.
     */
    protected int mCurrentOrientation = 0;

    protected View mRoot;
    protected String tag;

    /**
     * Taken from the "view_width" and "left_margin" arguments, defaulting to 0 when absent.
     */
    protected int mViewWidth;
    protected int mLeftMargin;
    /**
     * Value of viewModel when the dialog opened, reported as "type_before" for the direction
     * toggle.
     */
    protected int mLastDirectionMode;
    private boolean isFullScreen;
    private boolean isHideNavigation;


    /**
     * Set only by the all-settings button. While true, the dismiss paths skip
     * setWindowShow(false), and the value travels in the close broadcast.
     */
    protected boolean isGotoAllSettings;
    public static final String BROAD_CAST_TAG = "android.intent.action.SettingWindowBroadcastReceiver";
    public static final String BROAD_CAST_NAV_SETTING_TAG = "android.intent.action.SettingDirectionReceiver";
    public static final String BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG = "close_quick_setting_dialog";
    public static final String INTENT_KEY_GO_TO_ALL_SETTING = "go_to_all_setting";
    /**
     * Opening-time traffic and voice states, reported as "type_before". Every toggle click
     * dismisses the dialog, so each report covers exactly one change.
     */
    protected boolean isLastVoiceOpen;
    protected boolean isLastTrafficOpen;

    /**
     * Lets other components close the dialog with a local BROAD_CAST_TAG broadcast. It is
     * registered in onCreateView and unregistered in onDestroy.
     */
    protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equalsIgnoreCase(BROAD_CAST_TAG)) {
                    dismiss();
                }
            }
        }
    };

    protected abstract void startAllSettingActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCurrentOrientation = getContext().getResources().getConfiguration().orientation;
        isLandscape = mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        mRoot = inflater.inflate(getResLayout(), container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNight = bundle.getBoolean("is_night", false);
            tag = bundle.getString("tag");
            mViewWidth = bundle.getInt("view_width", 0);
            mLeftMargin = bundle.getInt("left_margin", 0);
            isFullScreen = bundle.getBoolean("fullscreen", false);
            // Navigation hiding is read only in fullscreen mode. On API levels above P, Google and
            // Samsung devices always have it forced off.
            if (isFullScreen) {
                isHideNavigation = bundle.getBoolean("isHideNavigation", false);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("Google") || Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
                        isHideNavigation = false;
                    }
                }
            }
        }
        // Snapshot taken before the init methods run, so the later reports compare against the
        // values at opening.
        mLastDirectionMode = newMapSettingData.viewModel;
        isLastVoiceOpen = newMapSettingData.broadCast;
        isLastTrafficOpen = newMapSettingData.traffic;
        // initViews must run first, because the init methods that follow use the button, bottom
        // view and text views it looks up.
        initViews();
        initDefaultSkin();
        initDefaultOpenTraffic();
        initDefaultNavVoice();
        initDefaultDirection();
        reStartTimerTask();
        // The flag is set before dismiss() so that onDismiss and onDestroy see it. They then keep
        // the window state and broadcast gotoAllSettings as true.
        mNavSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGotoAllSettings = true;
                dismiss();
                startAllSettingActivity();
            }
        });
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(BROAD_CAST_TAG));
        setWindowShow(true);
        return mRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before the dialog is created, so this runs ahead of
        // super.onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Window win = getDialog() != null && getDialog().getWindow() != null ?
                getDialog().getWindow() : null;
        // The window is marked not focusable before super.onStart shows it. Focus is restored only
        // after the fullscreen and cutout handling below has been applied.
        if (isFullScreen && win != null) {
            win.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.onStart();
        if (isFullScreen && win != null) {
            FullscreenUtils.openFullScreenModel(win, isHideNavigation);
            FullscreenUtils.cutoutUnderP(getContext(), win, true);
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (win != null) {

            // Landscape gives a full-height, content-width panel anchored bottom-left; portrait
            // gives a full-width sheet anchored to the bottom.
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = isLandscape ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setGravity(isLandscape ? Gravity.LEFT | Gravity.BOTTOM : Gravity.BOTTOM);
            win.setWindowAnimations(R.style.setting_style_dialog_animation_style);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            win.setAttributes(lp);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizing was fixed in onStart from isLandscape, so any real orientation change closes the
        // dialog instead of re-laying it out.
        if(newConfig.orientation != mCurrentOrientation) {
            mCurrentOrientation = newConfig.orientation;
            dismiss();
        }
    }

    protected abstract int getResLayout();

    protected void initViews() {
        mMapQuickSettingTextDirection = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        mMapQuickSettingTextNavVoice = mRoot.findViewById(R.id.map_quick_setting_text_navvoice);
        mMapQuickSettingTextTraffic = mRoot.findViewById(R.id.map_quick_setting_text_traffic);
        mNavSettingBtn = mRoot.findViewById(R.id.map_quick_setting_nav_all);
        mMapQuickSettingBottomView = mRoot.findViewById(R.id.map_quick_setting_bottom_view);
        // A tap on the bottom area closes the dialog only in landscape; in portrait it does
        // nothing.
        mMapQuickSettingBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLandscape) {
                    dismiss();
                }
            }
        });
    }

    /**
     * The dialog already exists here because DialogFragment creates it before onCreateView. Night
     * mode uses darker resources and a 0.4 background dim, day mode 0.5.
     */
    protected void initDefaultSkin() {
        TextView closeTextView = mRoot.findViewById(R.id.map_quick_setting_window_close_text);
        View line = mRoot.findViewById(R.id.map_quick_setting_window_line);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (isNight) {
            closeTextView.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_night));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_night);
            line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_night));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_night));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_night);
            windowParams.dimAmount = 0.4f;
        } else {
            closeTextView.setTextColor(getResources().getColor(R.color.map_quick_setting_window_close_text_day));
            mMapQuickSettingBottomView.setBackgroundResource(R.drawable.map_quick_setting_window_bg_day);
            line.setBackgroundColor(getResources().getColor(R.color.map_quick_setting_window_line_day));
            mNavSettingBtn.setTextColor(getResources().getColor(R.color.map_quick_setting_bottom_text_color_day));
            mNavSettingBtn.setBackgroundResource(R.drawable.map_quick_setting_btn_nav_all_selector_day);
            windowParams.dimAmount = 0.5f;
        }
        window.setAttributes(windowParams);
    }

    /**
     * 实时路况
     */
    protected void initDefaultOpenTraffic() {
        ImageView opTraffic = mRoot.findViewById(R.id.map_quick_setting_icon_traffic);
        if (isNight) {
            opTraffic.setImageResource(R.drawable.map_quick_setting_traffic_selector_night);
        } else {
            opTraffic.setImageResource(R.drawable.map_quick_setting_traffic_selector_day);
        }
        // The text color and icon selection start from the stored traffic flag.
        updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
        opTraffic.setSelected(newMapSettingData.traffic);
        opTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon's selected state and stores it as the new traffic value. The
                // shared setting is written before the broadcast goes out.
                v.setSelected(!v.isSelected());
                newMapSettingData.traffic = v.isSelected();
                updateTextColor(mMapQuickSettingTextTraffic, isNight, newMapSettingData.traffic);
                MapSettingOmega.add("com_mapSet_lkkg_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastTrafficOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.traffic ? "true" : "false")
                        .add("from_page",tag)
                        .report();

                // Announces which setting changed via the "setting_nav_tag" extra ("traffic"
                // here). Each toggle then closes the dialog.
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "traffic");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                dismiss();
            }
        });
    }

    /**
     * 播报音模式
     */
    protected void initDefaultNavVoice() {
        ImageView opNavVoice = mRoot.findViewById(R.id.map_quick_setting_icon_navvoice);
        if (isNight) {
            opNavVoice.setImageResource(R.drawable.map_quick_setting_voice_selector_night);
        } else {
            opNavVoice.setImageResource(R.drawable.map_quick_setting_voice_selector_day);
        }
        // The text color and icon selection start from the stored broadcast flag.
        updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);
        opNavVoice.setSelected(newMapSettingData.broadCast);
        opNavVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the traffic toggle, but for the broadcast setting.
                v.setSelected(!v.isSelected());
                newMapSettingData.broadCast = v.isSelected();
                updateTextColor(mMapQuickSettingTextNavVoice, isNight, newMapSettingData.broadCast);
                MapSettingOmega.add("com_mapSet_bbyy_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", isLastVoiceOpen ? "true" : "false")
                        .add("type_after", newMapSettingData.broadCast ? "true" : "false")
                        .add("from_page",tag)
                        .report();
                // Unlike the other toggles, this broadcast also carries "from" = "quick".
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "voice");
                intent.putExtra("from", "quick");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                dismiss();
            }
        });
    }

    /**
     * 初始化指南针
     */
    protected void initDefaultDirection() {
        // A viewModel of 1 shows the follow-car icon and text. Any other value is shown as
        // always-north.
        mDirectionImg = mRoot.findViewById(R.id.map_quick_setting_icon_direction);
        mDirectionText = mRoot.findViewById(R.id.map_quick_setting_text_direction);
        if (isNight) {
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1
                    ? R.drawable.map_quick_setting_direction_follow_selector_night : R.drawable.map_quick_setting_direction_north_selector_night);
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_night));
        } else {
            mDirectionImg.setImageResource(newMapSettingData.viewModel == 1
                    ? R.drawable.map_quick_setting_direction_follow_selector_day : R.drawable.map_quick_setting_direction_north_selector_day);
            mMapQuickSettingTextDirection.setTextColor(getResources().getColor(R.color.map_quick_setting_text_select_color_day));
        }
        mDirectionText.setText(newMapSettingData.viewModel == 1
                ? R.string.map_setting_direction_follow_car : R.string.map_setting_direction_always_north);
        mDirectionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and 2. Any value other than 1 becomes 1, so a stored 0
                // switches to follow-car (1) on the first tap.
                if (newMapSettingData.viewModel == 1) {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_north_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_always_north);
                    newMapSettingData.viewModel = 2;
                } else {
                    if (isNight) {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_night);
                    } else {
                        mDirectionImg.setImageResource(R.drawable.map_quick_setting_icon_direction_follow_day);
                    }
                    mDirectionText.setText(R.string.map_setting_direction_follow_car);
                    newMapSettingData.viewModel = 1;

                }
                MapSettingOmega.add("com_mapSet_ctfx_ck")
                        .add("driver_id", getDriverID())
                        .add("type_before", getReportDirection(mLastDirectionMode))
                        .add("type_after", getReportDirection(newMapSettingData.viewModel))
                        .add("from_page",tag)
                        .report();

                // The new viewModel is already stored when the "direction" broadcast is sent.
                Intent intent = new Intent();
                intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
                intent.putExtra("setting_nav_tag", "direction");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                dismiss();
            }
        });
    }

    /**
     * Removing any pending run first keeps at most one auto-dismiss queued. Each call restarts the
     * 8000 ms countdown.
     */
    protected void reStartTimerTask() {
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, 8 * 1000);
    }

    /**
     * On timeout it sends the close broadcast and dismisses. The window state is kept if the user
     * is going to all settings.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            MapSettingLog.log2sd("BaseQuickSetting", "mDismissRunnable");
            if (!isGotoAllSettings) {
                setWindowShow(false);
            }
            sentCloseBroCast(isGotoAllSettings);
            dismiss();
        }
    };

    @Override
    public void onDestroy() {
        // Clearing every queued message stops the auto-dismiss from firing after the fragment is
        // destroyed.
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal path, including the toggles, the timer and rotation, ends here and sends
        // the close broadcast.
        if (!isGotoAllSettings) {
            setWindowShow(false);
        }
        sentCloseBroCast(isGotoAllSettings);
        super.onDismiss(dialog);
    }

    /**
     * Called with the current on/off state, both when the dialog opens and after every toggle, to
     * color the label.
     */
    protected abstract void updateTextColor(TextView textView, boolean isNight, boolean select);

    /**
     * Once the fragment is detached there is no context, so the broadcast is skipped and only a
     * log line is written.
     */
    protected void sentCloseBroCast(boolean gotoAllSettings) {
        if (getContext() == null){
            MapSettingLog.log2sd(TAG, "activity should config configChanges, otherwise when screen rotate, the activity will be null, then could not send the broadcast which can adjust view");
            return ;
        }
        int currentOrientation = getContext().getResources().getConfiguration().orientation;
        // Receivers see the same "setting_nav_tag" key as the toggles, with the value
        // "close_quick_setting_dialog", plus the go_to_all_setting flag.
        Intent intent = new Intent();
        intent.setAction(BROAD_CAST_NAV_SETTING_TAG);
        intent.putExtra("setting_nav_tag", BROAD_CAST_CLOSE_QUICK_SETTING_DIALOG);
        intent.putExtra(INTENT_KEY_GO_TO_ALL_SETTING, gotoAllSettings);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

}
