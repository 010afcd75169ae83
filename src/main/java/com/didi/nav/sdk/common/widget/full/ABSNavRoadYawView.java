/*
 * Shows a main-or-side road question and reports the answer to one IRoadYawBtnClickListener,
 * passing the confidence last given to showRoadYawWindow. A tap on sure or cancel removes the
 * pending timeout, then reports isCountDown false. The timeout is started separately by
 * startTimeTask and reports a cancel with isCountDown true. Confidence is read when the answer is
 * reported, so a later showRoadYawWindow changes what an earlier timer reports.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

/**
 * The main/side road window: the engine is not sure whether the car is on the main or the side
 * road and asks; "sure" switches, "cancel" keeps the road, and the countdown cancels by itself.
 */
public abstract class ABSNavRoadYawView extends RelativeLayout {

    public interface IRoadYawBtnClickListener {
        void onClick(float confidence, boolean isSure, boolean isCountDown);
    }

    protected SkinProvider skinProvider = DaySkinProvider.getInstance();
    protected TextView titleView;
    protected TextView sureView;
    protected TextView cancelView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRoadYawBtnClickListener listener;
    private float confidence;
    /**
     * Reads listener and confidence when it fires, not when it is posted, and reports a cancel
     * with isCountDown true.
     */
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onClick(confidence, false, true);
            }
        }
    };

    public ABSNavRoadYawView(Context context) {
        super(context);
        init();
    }

    protected abstract int getLayoutResID();

    protected void init() {
        inflate(getContext(), getLayoutResID(), this);
        titleView = findViewById(R.id.nav_roadyaw_title);
        sureView = findViewById(R.id.nav_roadyaw_sure);
        cancelView = findViewById(R.id.nav_roadyaw_cancel);
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the timeout first keeps each window to one answer; without it the timer
                // could still report a cancel after a tap.
                removeAllCallbacks();
                if (listener != null) {
                    listener.onClick(confidence, true, false);
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllCallbacks();
                if (listener != null) {
                    listener.onClick(confidence, false, false);
                }
            }
        });
    }

    public void setDayAndNight(boolean isNight) {
        skinProvider = isNight ? NightSkinProvider.getInstance() : DaySkinProvider.getInstance();
        updateTheme();
    }

    protected void updateTheme() {
        titleView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_TITLE_TEXT_COLOR)));
        sureView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_SURE_TEXT_COLOR)));
        sureView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_SURE_BG_DRAWABLE));
        cancelView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_CANCEL_TEXT_COLOR)));
        cancelView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_CANCEL_BG_DRAWABLE));
    }

    public void setRoadYawBtnClickListener(IRoadYawBtnClickListener listener) {
        this.listener = listener;
    }

    /** Asks whether to switch: to the side road when the car is taken to be on the main road. */
    public void showRoadYawWindow(float confidence, boolean isMainRoad) {
        this.confidence = confidence;
        // isMainRoad true asks about moving to the side road, and false asks about moving to the
        // main road.
        titleView.setText(isMainRoad ? R.string.didinav_roadyaw_to_side : R.string.didinav_roadyaw_to_main);
    }

    /** The window cancels by itself after the given seconds. */
    public void startTimeTask(long countDownSeconds) {
        // A restart replaces the earlier timer. For example, 8 seconds posts the task 8000 ms
        // ahead, and zero or less fires on the next loop pass.
        handler.removeCallbacks(timeOutTask);
        handler.postDelayed(timeOutTask, countDownSeconds * 1000);
    }

    /**
     * If this is not called when the window goes away, the timer can still report after the window
     * is gone.
     */
    public void removeAllCallbacks() {
        handler.removeCallbacks(timeOutTask);
    }
}
