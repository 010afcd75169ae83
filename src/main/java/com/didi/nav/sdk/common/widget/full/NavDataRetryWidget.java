package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

/** The card shown when the route could not be had: a text to tap for a retry, and a close button. */
public class NavDataRetryWidget extends LinearLayout {

    private final TextView textView;
    private final View closeView;

    public NavDataRetryWidget(Context context) {
        this(context, null);
    }

    public NavDataRetryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.didinavi_nav_message_view, this);
        textView = findViewById(R.id.nav_message_text);
        closeView = findViewById(R.id.nav_message_close);
        // The default text is underlined from index 0, so all of it.
        resetRetryText(getResources().getString(R.string.didinav_nav_common_get_route_failed_retry_text), 0);
    }

    public void setNavCloseButtonVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void initCloseListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void initRetryClickListener(OnClickListener listener) {
        // The whole text takes the tap, not only the underlined part.
        textView.setOnClickListener(listener);
    }

    /** Sets the text; from the given index on it is underlined as the part to tap. */
    public void resetRetryText(String text, int linkStart) {
        SpannableString span = new SpannableString(text);
        // A start outside the text leaves it without underline. For "Failed, retry" with 8,
        // "retry" is underlined.
        if (linkStart >= 0 && linkStart < text.length()) {
            span.setSpan(new UnderlineSpan(), linkStart, text.length(), 0);
        }
        textView.setText(span);
    }

    public void setNavRetryTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void onDestroy() {
        // Only the retry listener is dropped; the close listener stays.
        textView.setOnClickListener(null);
    }
}
