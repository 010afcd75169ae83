package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

/**
 * The card shown while the car is off the road network (or past the route's end): a message
 * with running dots while it waits, and a close button.
 */
public class NavRoadNetView extends LinearLayout {

    private final TextView textView;
    private final View closeView;
    private final Runnable dotsTask = new Runnable() {
        @Override
        public void run() {
            // dots cycles 0, 1, 2, 3 and back to 0, so the message shows no dots, then one, two
            // and three, then starts again.
            dots = (dots + 1) % 4;
            // substring(0, dots) takes the first dots characters of "...", and dots never leaves
            // 0..3, so the index is always in range.
            textView.setText(text + "...".substring(0, dots));
            // The task reschedules itself every 500 ms until stopAnimation removes it.
            postDelayed(this, 500);
        }
    };
    private String text = "";
    private int dots;

    public NavRoadNetView(Context context) {
        this(context, null);
    }

    public NavRoadNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.didinavi_nav_message_view, this);
        textView = findViewById(R.id.nav_message_text);
        closeView = findViewById(R.id.nav_message_close);
    }

    public void setNavCloseButtonVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void initCloseListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** Starts the waiting message with the default text. */
    public void startAnimation() {
        startAnimation(R.string.nav_net_view_not_nearroad_text);
    }

    public void startAnimation(int textResId) {
        text = getResources().getString(textResId);
        // A pending tick is dropped first, so a second start doesn't run two loops and double the
        // speed.
        removeCallbacks(dotsTask);
        dots = 0;
        // The first tick raises dots from 0 to 1, so the first frame already shows one dot.
        post(dotsTask);
    }

    public void stopAnimation() {
        removeCallbacks(dotsTask);
    }

    public void onDestroy() {
        stopAnimation();
    }
}
