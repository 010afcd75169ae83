/*
 * Shows a trip summary line and four labelled statistics, each made of a description view and a
 * value view. setSummaryContent fills them from an ordered list and a summary string.
 * setSummaryVisibility hides or shows the inner layout found by id.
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
import com.didi.nav.driving.sdk.tripfinish.model.TripData;

import java.util.List;

public class TripFinishSummaryView extends ConstraintLayout {

    private View mRootView;
    private ImageView mSummaryIv;
    private TextView mSummaryTv;
    private TextView mTimeDescr;
    private TextView mTimeTv;
    private TextView mDistanceDescr;
    private TextView mDistanceTv;
    private TextView mSpeedDescr;
    private TextView mSpeedTv;
    private TextView mMaxSpeedDescr;
    private TextView mMaxSpeedTv;

    private View mHorizontalBottomLine;
    private View mHorizontalTopLine;
    private View mVerticalLine1;
    private View mVerticalLine2;
    private View mVerticalLine3;

    public TripFinishSummaryView(Context context) {
        this(context, null, 0);
    }

    public TripFinishSummaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripFinishSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Binds the child views from the inflated layout; setSummaryContent and setSummaryVisibility
     * use these fields without null checks.
     */
    private void init() {
        View rootView = inflate(getContext(), R.layout.selfdriving_widget_tripfinish_summary, this);
        mRootView = rootView.findViewById(R.id.selfdriving_widget_tripfinish_summary_layout);
        mSummaryIv = (ImageView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_icon);
        mSummaryTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_tv);
        mTimeDescr = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_time);
        mTimeTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_time_tv);
        mDistanceDescr = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_distance);
        mDistanceTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_distance_tv);
        mSpeedDescr = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_speed);
        mSpeedTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_speed_tv);
        mMaxSpeedDescr = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_max_speed);
        mMaxSpeedTv = (TextView) rootView.findViewById(R.id.selfdriving_tripfinish_summary_max_speed_tv);
        mHorizontalBottomLine = rootView.findViewById(R.id.selfdriving_tripfinish_summary_horizontal_line_bottom);
        mHorizontalTopLine = rootView.findViewById(R.id.selfdriving_tripfinish_summary_horizontal_line_top);
        mVerticalLine1 = rootView.findViewById(R.id.selfdriving_tripfinish_summary_vertical_line_1);
        mVerticalLine2 = rootView.findViewById(R.id.selfdriving_tripfinish_summary_vertical_line_2);
        mVerticalLine3 = rootView.findViewById(R.id.selfdriving_tripfinish_summary_vertical_line_3);
    }

    /**
     * tripDatas must be non-null because its size is read at once; TripFinishContentView checks
     * this before calling. Each entry supplies exp for the description view and data for the value
     * view.
     */
    public void setSummaryContent(List<TripData> tripDatas, String summary) {
        // Slots are filled by list position. A list of two entries fills only the first two slots
        // and leaves the other two unchanged, and entries past index 3 reach the default case and
        // are ignored.
        for (int i = 0; i < tripDatas.size(); i++) {
            /**
            List中依次存放四个属性：行程时间、行程里程、行程均速、行程最高速度
            只需按下标顺序取data（数据）和exp（说明）即可
            **/
            switch (i) {
                case 0:
                    mTimeDescr.setText(tripDatas.get(0).exp);
                    mTimeTv.setText(tripDatas.get(0).data);
                    break;
                case 1:
                    mDistanceDescr.setText(tripDatas.get(1).exp);
                    mDistanceTv.setText(tripDatas.get(1).data);
                    break;
                case 2:
                    mSpeedDescr.setText(tripDatas.get(2).exp);
                    mSpeedTv.setText(tripDatas.get(2).data);
                    break;
                case 3:
                    mMaxSpeedDescr.setText(tripDatas.get(3).exp);
                    mMaxSpeedTv.setText(tripDatas.get(3).data);
                    break;
                default:
                    break;
            }
        }

        // A null or empty summary keeps the text already in the view instead of clearing it.
        if (!TextUtils.isEmpty(summary)) {
            mSummaryTv.setText(summary);
        }
    }

    /**
     * INVISIBLE keeps the block's space in the layout while hidden, the same as in
     * TripFinishStartEndView.
     */
    public void setSummaryVisibility(boolean visible) {
        mRootView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

}
