/*
 * Shows the start and end names of a trip with an optional badge stamp. setStartEndContent fills
 * the stamp and both names, and setStartEndVisibility hides or shows the inner layout found by id.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.nav.driving.sdk.R;

public class TripFinishStartEndView extends ConstraintLayout {

    private View mRootView;
    private ImageView mStampIv;
    private TextView mStartTv;
    private TextView mEndTv;

    public TripFinishStartEndView(Context context) {
        this(context, null, 0);
    }

    public TripFinishStartEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripFinishStartEndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.selfdriving_widget_tripfinish_start_end, this);
        mRootView = rootView.findViewById(R.id.selfdriving_widget_tripfinish_startend_layout);
        mStampIv = (ImageView) rootView.findViewById(R.id.selfdriving_tripfinish_startend_stamp_iv);
        mStartTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_startend_start_tv);
        mEndTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_startend_end_tv);
    }

    public void setStartEndContent(int badgeType, String start, String end) {
        // badgeType 1 and 2 each select a different stamp drawable. Any other value, including the
        // 0 that TripFinishContentView passes when there is no summary, makes the stamp INVISIBLE
        // so it still holds its space.
        if (badgeType == 1) {
            mStampIv.setVisibility(VISIBLE);
            mStampIv.setImageDrawable(getResources().getDrawable(R.drawable.selfdriving_tripfinish_arrive_faster_stamp));
        } else if (badgeType == 2) {
            mStampIv.setVisibility(VISIBLE);
            mStampIv.setImageDrawable(getResources().getDrawable(R.drawable.selfdriving_tripfinish_arrive_stamp));
        } else {
            mStampIv.setVisibility(INVISIBLE);
        }

        // Null or empty names fall back to fixed placeholder labels, so neither line is left
        // blank.
        if (!TextUtils.isEmpty(start)) {
            mStartTv.setText(start);
        } else {
            mStartTv.setText("起点");
        }

        if (!TextUtils.isEmpty(end)) {
            mEndTv.setText(end);
        } else {
            mEndTv.setText("终点");
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the block keeps its size in the parent layout while
     * hidden.
     */
    public void setStartEndVisibility(boolean visible) {
        mRootView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

}
