/*
 * Base for a better-route offer card whose layout the subclass names. The base finds the title,
 * description and three buttons by fixed ids, colours them from a day or night skin and fills the
 * text from the engine's TextParam. A countdown on a main-thread handler rewrites the confirm or
 * cancel label each second. At zero it restores the label and tells an AutoCloseListner which
 * button ran out. Voice answers press the buttons with a tag through performClick, so the caller's
 * click listeners handle taps and voice alike.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.navi.outer.navigation.DynamicRouteListener;

/**
 * The card offering a better route during navigation: its text, confirm/cancel/close buttons and a
 * countdown that, when it runs out, confirms or cancels by itself as the caller asked.
 */
public abstract class ABSNavDynamicView extends RelativeLayout {

    /**
     * Called when the countdown reaches zero. isChoose is true when the confirm button was
     * counting and false when the cancel button was.
     */
    public interface AutoCloseListner {
        void onAutoClose(boolean isChoose);
    }

    /**
     * Starts on the day skin, and setDayAndNight swaps it and reapplies the colours.
     */
    protected SkinProvider skinProvider = DaySkinProvider.getInstance();
    protected TextView titleView;
    protected TextView descView;
    protected TextView sureView;
    protected TextView cancelView;
    protected View closeView;

    /**
     * Bound to the main looper, so each countdown step updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a countdown step is pending, and destroyCountDown uses it to remove that
     * step.
     */
    private Runnable countDownTask;
    private int secondsLeft;
    private long routeId;

    public ABSNavDynamicView(Context context) {
        super(context);
        // This runs inside the base constructor, before a subclass's own fields are set, so
        // getLayoutResID must not read subclass state.
        init(getLayoutResID());
    }

    protected abstract int getLayoutResID();

    /** Inflates the card's layout (the given id) and finds its parts. */
    protected void init(int id) {
        inflate(getContext(), id, this);
        titleView = findViewById(R.id.nav_dynamic_title);
        descView = findViewById(R.id.nav_dynamic_desc);
        sureView = findViewById(R.id.nav_dynamic_sure);
        cancelView = findViewById(R.id.nav_dynamic_cancel);
        closeView = findViewById(R.id.nav_dynamic_close);
    }

    public void setDayAndNight(boolean isNight, int type) {
        skinProvider = isNight ? NightSkinProvider.getInstance() : DaySkinProvider.getInstance();
        updateTheme(type);
    }

    protected void updateTheme(int id) {
        titleView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_TITLE_TEXT_COLOR)));
        descView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_ETA_TEXT_COLOR)));
        sureView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_SURE_TEXT_COLOR)));
        sureView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_SURE_BG_DRAWABLE));
        cancelView.setTextColor(getResources().getColor(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_CANCEL_TEXT_COLOR)));
        cancelView.setBackgroundResource(skinProvider.getResourceInt(SkinProvider.NAV_BOTTOM_WINDOW_CANCEL_BG_DRAWABLE));
    }

    public void setSureClickListener(OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** Shows the offer: its title and what it saves (minutes, distance, jam length). */
    public void showDynamicView(long routeId, String title, int closeTime, int countDownTime, int type,
                                DynamicRouteListener.TextParam textParam) {
        this.routeId = routeId;
        titleView.setText(title);
        StringBuilder desc = new StringBuilder();
        if (textParam != null) {
            if (textParam.eta > 0) {
                // eta is in seconds and is rounded up to whole minutes, so an eta of 130 gives
                // ceil(2.17) = 3.
                desc.append(getResources().getString(R.string.didinav_dynamic_save_time, (int) Math.ceil(textParam.eta / 60.0)));
            }
            if (textParam.diffEda != null && textParam.diffEda.length() > 0) {
                desc.append(' ').append(textParam.diffEda);
            }
            if (textParam.diffJamLen > 0) {
                desc.append(' ').append(getResources().getString(R.string.didinav_dynamic_jam_len, textParam.diffJamLen));
            }
        }
        // trim drops the leading space left when eta is missing but a later part is present. With
        // no TextParam the description is empty.
        descView.setText(desc.toString().trim());
    }

    public long getRouteId() {
        return routeId;
    }

    /**
     * Counts the seconds down on the confirm (autoSure) or cancel (autoCancel) button; at zero the
     * listener is told which one ran out. With neither the card only waits for a tap.
     */
    public void startCountDown(int countDownTime, final AutoCloseListner listener, final boolean autoSure,
                               boolean autoCancel, long delay) {
        // Any earlier countdown is cancelled first so that two loops never decrement the same
        // counter.
        destroyCountDown();
        if (!autoSure && !autoCancel) {
            return;
        }
        // When both flags are set, the confirm button counts down and the listener receives true.
        final TextView target = autoSure ? sureView : cancelView;
        // The label is captured once here and put back at zero, so any text set on the button
        // during the countdown is overwritten.
        final CharSequence label = target.getText();
        secondsLeft = countDownTime;
        countDownTask = new Runnable() {
            @Override
            public void run() {
                if (secondsLeft <= 0) {
                    target.setText(label);
                    countDownTask = null;
                    if (listener != null) {
                        listener.onAutoClose(autoSure);
                    }
                    return;
                }
                // With countDownTime 3 the button reads (3s), (2s) and (1s) a second apart, and
                // one second later the label is restored and the listener fires. A count of 0 or
                // less fires on the first step.
                target.setText(label + " (" + secondsLeft + "s)");
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        };
        // The first step waits delay milliseconds, with a negative delay treated as none, and
        // later steps follow every 1000 ms.
        handler.postDelayed(countDownTask, Math.max(0, delay));
    }

    /** In a voice wake scene the card waits for the spoken answer instead of counting down. */
    public void registerWakeSceneHost(int countDownTime, AutoCloseListner listener, boolean autoSure,
                                      boolean autoCancel, WakeScene wakeScene) {
        // Stops any running countdown so the card does not close by itself while the spoken answer
        // is awaited.
        destroyCountDown();
    }

    public void destroyCountDown() {
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
            countDownTask = null;
        }
    }

    /** A spoken "yes": the confirm button is pressed, tagged as a voice answer. */
    public void voiceChooseDynamicRoute() {
        // The keyed tag lets the listener set with setSureClickListener tell a voice answer from a
        // tap. performClick runs that listener straight away.
        sureView.setTag(R.id.dynamic_view_close_tag, "voice");
        sureView.performClick();
    }

    public void voiceCancelDynamicRoute() {
        cancelView.setTag(R.id.dynamic_view_close_tag, "voice");
        cancelView.performClick();
    }
}
