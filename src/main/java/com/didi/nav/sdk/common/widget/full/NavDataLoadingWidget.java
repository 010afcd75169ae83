/*
 * Shows a loading message whose trailing dots cycle every half second, driven by a Runnable posted
 * on the view itself. The base text is kept in a field, so text changed with setNavDataLoadingText
 * during the animation carries on with the new wording. stopAnimation and onDestroy remove the
 * pending step.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

/** The card shown while the route is loading: its text with running dots, and a close button. */
public class NavDataLoadingWidget extends LinearLayout {

    private final TextView textView;
    private final View closeView;
    private String text;
    private int dots;
    private final Runnable dotsTask = new Runnable() {
        @Override
        public void run() {
            // dots runs 1, 2, 3, 0, so the text ends in one, two and three dots, then none, and
            // repeats.
            dots = (dots + 1) % 4;
            textView.setText(text + "...".substring(0, dots));
            postDelayed(this, 500);
        }
    };

    public NavDataLoadingWidget(Context context) {
        this(context, null);
    }

    public NavDataLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.didinavi_nav_message_view, this);
        textView = findViewById(R.id.nav_message_text);
        closeView = findViewById(R.id.nav_message_close);
        text = getResources().getString(R.string.didinav_nav_common_loading_navinfo);
        textView.setText(text);
    }

    public void setNavCloseButtonVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void initCloseListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setNavDataLoadingText(int resId) {
        text = getResources().getString(resId);
        textView.setText(text);
    }

    public void setNavDataLoadingTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void startAnimation() {
        // Removing the pending step first keeps a second start from running two loops at double
        // speed, and resetting dots makes the first frame show one dot.
        removeCallbacks(dotsTask);
        dots = 0;
        post(dotsTask);
    }

    public void stopAnimation() {
        removeCallbacks(dotsTask);
        textView.setText(text);
    }

    public void onDestroy() {
        removeCallbacks(dotsTask);
    }
}
