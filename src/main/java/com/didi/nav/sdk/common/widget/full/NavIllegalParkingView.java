/*
 * Builds the no-parking notice in code with no layout file. The title and the line under it are
 * stacked vertically, at 18 and 14 scaled pixels.
 */
package com.didi.nav.sdk.common.widget.full;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The no-parking notice near the destination: a title and a line under it. */
public class NavIllegalParkingView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public NavIllegalParkingView(Context context) {
        this(context, null);
    }

    public NavIllegalParkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        descView = new TextView(context);
        descView.setTextSize(14);
        addView(titleView);
        addView(descView);
    }

    public void updateIllegalParkingTitle(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
        // A null or empty desc hides the second line instead of leaving an empty gap, and any
        // later text shows it again.
        descView.setVisibility(desc == null || desc.isEmpty() ? GONE : VISIBLE);
    }
}
