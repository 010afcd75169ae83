/*
 * Builds the detail page in code from an EventDetail parcelable in the launching intent. It stacks
 * one text line per non-empty field in a padded vertical layout inside a scroll view. A missing
 * detail ends the activity at once. A tap on the scroll view calls finish. When the intent carries
 * a positive auto-close time, the close runnable is posted with that delay and also calls finish.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.sdk.keyreport.unity.EventDetail;

/**
 * The detail page of a road event: its title, place, reporter, update time and votes, from the
 * {@code EventDetail} its opener hands in. With {@code autoclose_time} (seconds) above 0 it
 * closes itself after that time; a tap closes it too.
 */
public class EventDetailActivity extends Activity {
    public static final String EXTRA_EVENT_DETAIL = "EventDetail";
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_AUTO_CLOSE_TIME = "autoclose_time";

    /**
     * Posted on the root view for the auto close; running it calls finish on this activity.
     */
    private final Runnable close = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDetail detail = (EventDetail) getIntent().getParcelableExtra(EXTRA_EVENT_DETAIL);
        if (detail == null) {
            finish();
            return;
        }
        // 16 dp in pixels; at density 2.0 the padding is 32 pixels on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        addLine(content, detail.reportTitle, 18);
        addLine(content, detail.eventSubBrief, 14);
        addLine(content, detail.location, 14);
        addLine(content, detail.reporterBrief, 12);
        // Time and suffix share one line. If either is empty only the other shows, and if both are
        // empty addLine skips the line.
        addLine(content, joined(detail.updateTime, detail.updateSuffixBrief), 12);
        addLine(content, "👍 " + detail.upNum + "   👎 " + detail.downNum, 14);
        ScrollView root = new ScrollView(this);
        root.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(v -> finish());
        setContentView(root);

        // A missing extra reads as 0, which turns auto close off; a value of 5 posts the close
        // 5000 ms later.
        int autoCloseSeconds = getIntent().getIntExtra(EXTRA_AUTO_CLOSE_TIME, 0);
        if (autoCloseSeconds > 0) {
            root.postDelayed(close, autoCloseSeconds * 1000L);
        }
    }

    private static String joined(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : a + " " + b;
    }

    private void addLine(LinearLayout parent, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(0xFF222222);
        parent.addView(view);
    }
}
