/*
 * Day, hour and minute picker built on TimePickerBase, with optional views above and below the
 * wheels and an optional "now" entry. appendCustomData shapes the day list and places "now" either
 * as a separate first day (style 1) or as the first time of the first day (style 2).
 * onResultConvert maps the chosen indexes back to milliseconds, and dayOffset keeps its day
 * arithmetic in step with where "now" went.
 */
package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimePicker extends TimePickerBase {

    private View mBottomView;
    private View mHeadView;

    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;

    protected boolean mIsSupportNow;

    public static final int NOW_STYLE_1 = 1;
    public static final int NOW_STYLE_2 = 2;

    // 默认是样式一，可通过 setNowStyle 修改
    private int nowStyle = NOW_STYLE_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hour and minute columns get unit suffixes scoped by a digits-only pattern, which
        // matches "08" but not "--"; the day column has neither.
        Style style = new Style.Builder()
                .setWeight(2, 1, 1)
                .setSuffix("", getString(R.string.time_picker_hour), getString(R.string.time_picker_min))
                .setSuffixScope("", "^[0-9]*$", "^[0-9]*$")
                .build();
        setStyleInner(style);
    }

    @Override
    protected int getLayout() {
        return R.layout.picker_free;
    }

    /**
     * This is read by appendCustomData, onResultConvert and dayOffset, so set it before the lists
     * are built.
     */
    public void setNowStyle(int nowStyle) {
        this.nowStyle = nowStyle;
    }

    @Override
    protected void initView() {
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);
        // Head or bottom views set after this point are not added.
        if (mHeadView != null) {
            mTopContainer.addView(mHeadView);
        }
        if (mBottomView != null) {
            mBottomContainer.addView(mBottomView);
        }
    }

    public void setHeadView(View head) {
        mHeadView = head;
    }

    public void setBottomView(View bottom) {
        mBottomView = bottom;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the same head and bottom views be added again if the view is recreated,
        // since Android rejects adding a view that still has a parent.
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }

    @Override
    protected int getPickerContainerId(){
        return R.id.time_picker;
    }

    public void setIsSupportNow(boolean support) {
        mIsSupportNow = support;
    }

    @Override
    protected  List<PickerDataNode<PickerString>> appendCustomData (List<PickerDataNode<PickerString>> originList) {
        // 判断当前是否有时间选项，如果没有默认设置为第二天
        if (originList != null && !originList.isEmpty() && (originList.get(0).pointList == null || originList.get(0).pointList.isEmpty())) {
            // When the first day has no times, the code marks one leading day as skipped, raises
            // the appointment-day value by one, rebuilds the list and drops its first entry;
            // onResultConvert then adds the skipped day back.
            mFrontDayRemoveSum = 1;
            setAppointmentDay(mTimeStrategy.getAppointmentDay() + 1);
            originList = getDayList();
            originList.remove(0);
        }
        // "now" is added only when there is at least one day.
        if (mIsSupportNow && originList != null && !originList.isEmpty()) {
            String now = getResources().getString(R.string.now);
            // NOW_STYLE_2 puts "now" as the first time of the first day; if that day has no
            // times, nothing is added.
            if (nowStyle == NOW_STYLE_2) {
                List<PickerDataNode<PickerString>> list = originList.get(0).pointList;
                if (list != null && !list.isEmpty()) {
                    PickerDataNode<PickerString> node = new PickerDataNode<>(new PickerString(now), null);
                    list.add(0, node);
                }
            } else {
                // Style 1 gives "now" one "--" hour with one "--" minute, so all three columns
                // have an entry; singletonList is fixed-size, so these lists cannot grow later.
                List<PickerDataNode<PickerString>> quarterList = Collections.singletonList(new PickerDataNode<>(new PickerString("--")));
                List<PickerDataNode<PickerString>> hourList = Collections.singletonList(new PickerDataNode<>(new PickerString("--"), quarterList));
                PickerDataNode<PickerString> now2 = new PickerDataNode<>(new PickerString(now), hourList);
                originList.add(0, now2);
            }
        }
        return originList;
    }

    @Override
    protected long onResultConvert(Calendar calendar, List<PickerString> result, int[] indexes) {
        boolean firstDay = indexes[0] == 0;
        boolean firstTime = indexes[1] == 0;
        // In style 1 the whole first day is "now", so the time columns are not checked.
        if (mIsSupportNow && firstDay && nowStyle == NOW_STYLE_1) {
            // 样式一 选中了 “立即”
            return 0;
        }
        if (mIsSupportNow && nowStyle == NOW_STYLE_2 && firstDay && firstTime) {
            // 样式二 选中了 “立即”
            return 0;
        }
        // indexes[0] 是点击索引 ；mFrontDayRemoveSum：由于当天的几个时间段都已经过去了，因此只能预约第二天（mFrontDayRemoveSum:1）
        calendar.add(Calendar.DATE, indexes[0] + mFrontDayRemoveSum - dayOffset());// 选择的时间为：时间数组切片点击的日期 加上 偏移量（ 时间数组切片第一天是否包括 当前时间/立即）
        // The calendar has already been moved by indexes[0] + mFrontDayRemoveSum - dayOffset()
        // days: with style 1, the first day skipped and index 2 chosen, that is 2 + 1 - 1 = 2 days
        // ahead. Seconds and milliseconds are not set here.
        if (result.size() > 1 && TextUtil.isDigit(result.get(1).getSimpleData())) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(result.get(1).getSimpleData()));
        }
        if (result.size() > 2 && TextUtil.isDigit(result.get(2).getSimpleData())) {
            calendar.set(Calendar.MINUTE, Integer.valueOf(result.get(2).getSimpleData()));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 偏移量，判断日期列表中是否包括 "立即" 选项
     */
    @Override
    protected int dayOffset() {
        // Only style 1 inserts an extra day, so only style 1 shifts the day indexes.
        if (mIsSupportNow && nowStyle == TimePicker.NOW_STYLE_1) {
            // 样式一，"立即"选项单独占日期列的第一项
            return 1;
        } else {
            // 样式二，"立即"选项在第一天的时间列中
            return 0;
        }
    }
}
