/*
 * Inflates the vote row into itself and keeps its three text views. Callers fill, show or hide
 * them and wire click listeners through thin setters, and the up and down views are also handed
 * out whole. Night mode sets one shared text colour on all three.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/** The vote row of a road event: "useful", "useless" and, when the event can be updated, a report button. */
public class VoteViewLayout extends LinearLayout {
    private final TextView mVoteUp;
    private final TextView mVoteDown;
    private final TextView mReportOpen;

    public VoteViewLayout(Context context) {
        this(context, null);
    }

    public VoteViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the three ids looked up next must exist in that layout;
        // otherwise the fields are null and the setters throw NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.report_vote_view_layout, this, true);
        mVoteUp = findViewById(R.id.report_vote_up);
        mVoteDown = findViewById(R.id.report_vote_down);
        mReportOpen = findViewById(R.id.report_vote_report_open);
    }

    public void setVoteUpText(String text) {
        mVoteUp.setText(text);
    }

    public void setVoteDownText(String text) {
        mVoteDown.setText(text);
    }

    public void setReportOpenText(String text) {
        mReportOpen.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; only the report button changes, and the two vote
     * buttons stay as they are.
     */
    public void setReportOpenVisibility(int visibility) {
        mReportOpen.setVisibility(visibility);
    }

    public void setOnVoteUpClick(View.OnClickListener listener) {
        mVoteUp.setOnClickListener(listener);
    }

    public void setOnVoteDownClick(View.OnClickListener listener) {
        mVoteDown.setOnClickListener(listener);
    }

    public void setOnReportOpenClick(View.OnClickListener listener) {
        mReportOpen.setOnClickListener(listener);
    }

    public TextView getVoteUpView() {
        return mVoteUp;
    }

    public TextView getVoteDownView() {
        return mVoteDown;
    }

    /** Text colours of the row for night or day. */
    public void setNightMode(boolean isNightMode) {
        // The same colour goes to all three views, so the row never mixes day and night text.
        int color = isNightMode ? 0xFFAEB6BE : 0xFF333333;
        mVoteUp.setTextColor(color);
        mVoteDown.setTextColor(color);
        mReportOpen.setTextColor(color);
    }
}
