/*
 * Base for a fast-road offer card whose layout the subclass names. The base finds the title,
 * description, confirm and cancel views by fixed ids and colours them from the skin passed to
 * onSkin. updateFastRoadInfo fills the text and restarts an optional countdown on a main-thread
 * handler. At zero the countdown tags the confirm button and clicks it, so the caller's confirm
 * listener handles the automatic choice. Voice answers stop the countdown and click a button with
 * a keyed tag.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinRelativeLayout;

/**
 * The card offering a route by a fast (charging) road: its message, confirm/cancel buttons and,
 * when a countdown is given, a confirm that presses itself at zero (its tag true marks it as
 * automatic).
 */
public abstract class ABSNavFastRoadView extends SkinRelativeLayout {

    protected TextView titleView;
    protected TextView descView;
    protected TextView confirmView;
    protected TextView cancelView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countDownTask;
    private long secondsLeft;

    public ABSNavFastRoadView(Context context) {
        super(context);
        init();
        // The day skin is applied at once, so a subclass override of onSkin runs here, before the
        // subclass constructor body.
        onSkin(DaySkinProvider.getInstance());
    }

    protected abstract int getLayoutResID();

    protected void init() {
        inflate(getContext(), getLayoutResID(), this);
        titleView = findViewById(R.id.nav_fastroad_title);
        descView = findViewById(R.id.nav_fastroad_desc);
        confirmView = findViewById(R.id.nav_fastroad_confirm);
        cancelView = findViewById(R.id.nav_fastroad_cancel);
    }

    @Override
    public void onSkin(SkinProvider skinProvider) {
        titleView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_TITLE_COLOR)));
        descView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_DESC_COLOR)));
        confirmView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_CONFIRM_TEXT_COLOR)));
        confirmView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_CONFIRM_TEXT_BG));
        cancelView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_CANCEL_TEXT_COLOR)));
        cancelView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_FAST_ROAD_CANCEL_TEXT_BG));
    }

    public void setConfirmClickListener(OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    /**
     * Shows the offer: the message, the time it saves (seconds) and where it is shown; a positive
     * countdown (seconds) confirms by itself when it runs out.
     */
    public void updateFastRoadInfo(boolean show, long remainTime, String msg, String from, String tripId,
                                   long countDownSeconds) {
        titleView.setText(msg);
        descView.setText(remainTime > 0
                ? getResources().getString(R.string.didinav_dynamic_save_time, (int) Math.ceil(remainTime / 60.0)) : "");
        // Every update stops the earlier countdown, so a new offer without a countdown also ends
        // the old one.
        destroyCountDown();
        if (countDownSeconds <= 0) {
            return;
        }
        final CharSequence label = confirmView.getText();
        secondsLeft = countDownSeconds;
        countDownTask = new Runnable() {
            @Override
            public void run() {
                if (secondsLeft <= 0) {
                    confirmView.setText(label);
                    countDownTask = null;
                    // Setting the unkeyed tag to TRUE marks the click as automatic. It is a
                    // different slot from the keyed voice tag.
                    confirmView.setTag(Boolean.TRUE);
                    confirmView.performClick();
                    return;
                }
                confirmView.setText(label + " (" + secondsLeft + "s)");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        };
        // There is no start delay, so a count of 2 reads (2s) at once, then (1s), and clicks at
        // the two-second mark.
        handler.post(countDownTask);
    }

    public void destroyCountDown() {
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
            countDownTask = null;
        }
    }

    /** A spoken answer presses the button, tagged as a voice answer. */
    public void voiceChooseFastRoad() {
        // The countdown is stopped first so it cannot press confirm after the voice answer.
        destroyCountDown();
        confirmView.setTag(R.id.fast_road_view_close_tag, "voice");
        confirmView.performClick();
    }

    public void voiceCancelFastRoad() {
        destroyCountDown();
        cancelView.setTag(R.id.fast_road_view_close_tag, "voice");
        cancelView.performClick();
    }
}
