package com.didi.sdk.view.picker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picker of an appointment time: day, hour and minute wheels from the next free minute mark of
 * today over the strategy's number of days; the result is a time in milliseconds.
 */
public abstract class TimePickerBase extends PickerBaseTree<PickerString> {

    /** Days dropped from the front of the day list (today, when its times are all past). */
    protected int mFrontDayRemoveSum;
    protected TimeStrategy mTimeStrategy = new TimeStrategy();
    private OnTimeSelectedListener mTimeListener;

    public interface OnTimeSelectedListener {
        void onTimeSelect(long time);
    }

    /** How many days the day wheel offers and the minute step. */
    public static class TimeStrategy {
        private int mAppointmentDay = 3;
        private int mMinuteInterval = 10;

        public int getAppointmentDay() {
            return mAppointmentDay;
        }

        public int getMinuteInterval() {
            return mMinuteInterval;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mTimeListener = listener;
    }

    public void setAppointmentDay(int days) {
        // Zero or less leaves the day list empty, since the day loop never runs.
        mTimeStrategy.mAppointmentDay = days;
    }

    @Override
    protected void initView() {
        super.initView();
        // Reset before the list is rebuilt, so a count from an earlier build is not carried over.
        mFrontDayRemoveSum = 0;
        setPickerData(appendCustomData(getDayList()));
    }

    /** Today and the following days; today keeps only the minute marks still ahead. */
    protected List<PickerDataNode<PickerString>> getDayList() {
        // Must not be zero, or the rounding below divides by zero.
        int step = mTimeStrategy.getMinuteInterval();
        Calendar day = Calendar.getInstance();
        // The next mark strictly after now, in minutes since midnight: at 14:37 with step 10, 877
        // / 10 * 10 + 10 = 880 (14:40); at exactly 14:40 it is 890 (14:50). From 23:50 on, it
        // reaches 1440, so today gets an empty hour list but stays in the day list.
        int first = (day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE)) / step * step + step;
        // Default locale so the weekday name is in the user's language.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        List<PickerDataNode<PickerString>> days = new ArrayList<>();
        for (int d = 0; d < mTimeStrategy.getAppointmentDay(); d++) {
            List<PickerDataNode<PickerString>> hours = new ArrayList<>();
            // Only today starts at the first free mark; later days start at midnight.
            for (int minute = d == 0 ? first : 0; minute < 24 * 60; minute += step) {
                // Opens a new hour at the first mark of the list, since today may start mid-hour
                // (880 % 60 = 40). After that, at the one mark per hour that falls in its first
                // step. This holds even when the step does not divide 60: with step 7, the marks
                // 56, 63 and 70 give a new hour only at 63.
                if (hours.isEmpty() || minute % 60 < step) {
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    hours.add(new PickerDataNode<>(new PickerString(String.format(Locale.US, "%02d", minute / 60)),
                            new ArrayList<PickerDataNode<PickerString>>()));
                }
                hours.get(hours.size() - 1).pointList.add(
                        new PickerDataNode<>(new PickerString(String.format(Locale.US, "%02d", minute % 60))));
            }
            days.add(new PickerDataNode<>(new PickerString(format.format(day.getTime())), hours));
            // Calendar rolls month and year ends over. The time of day is kept, but only the date
            // is shown.
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    protected List<PickerDataNode<PickerString>> appendCustomData(List<PickerDataNode<PickerString>> originList) {
        return originList;
    }

    /** Number of entries before today in the day list. */
    protected int dayOffset() {
        return 0;
    }

    protected abstract long onResultConvert(Calendar calendar, List<PickerString> result, int[] indexes);

    @Override
    protected void onResult(List<PickerString> result, int[] indexes) {
        // Date, hour and minute are still now, and onResultConvert sets them from the wheels.
        // Seconds and milliseconds are zeroed so the time falls on a whole minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = onResultConvert(calendar, result, indexes);
        if (mTimeListener != null) {
            mTimeListener.onTimeSelect(time);
        }
    }
}
