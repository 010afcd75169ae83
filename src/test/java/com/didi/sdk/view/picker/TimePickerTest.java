/*
 * Tests TimePicker's now option. Shown with it on, the first day entry reads the now label, the
 * hour column starts with a dash placeholder, and confirming that first choice hands zero to the
 * listener. onResultConvert is then called directly to check how column indexes map to a time in
 * the default style and in NOW_STYLE_2.
 */
package com.didi.sdk.view.picker;

import static org.junit.Assert.assertEquals;

import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    @Test
    public void nowStyleOneIsAFirstDayWhoseConfirmGivesZero() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimePicker picker = new TimePicker();
        picker.setIsSupportNow(true);
        // The array lets the lambda write the result, and -1 tells an unfired listener apart from
        // the expected 0.
        final long[] picked = {-1};
        picker.setOnTimeSelectedListener(time -> picked[0] = time);
        picker.show(activity.getSupportFragmentManager(), "time");
        // Idling lets the dialog build its views before mPickerLayout is read.
        ShadowLooper.idleMainLooper();

        NumberPicker day = (NumberPicker) picker.mPickerLayout.getChildAt(0);
        NumberPicker hour = (NumberPicker) picker.mPickerLayout.getChildAt(1);
        assertEquals("立即", day.getDisplayedValues()[0]);
        assertEquals("--", hour.getDisplayedValues()[0]);
        picker.confirmSelectAndCallback();
        assertEquals(0, picked[0]);
    }

    @Test
    public void pickedTimeCountsDaysPastTheNowEntryOnlyInStyleOne() {
        TimePicker picker = new TimePicker();
        picker.setIsSupportNow(true);
        Calendar today = Calendar.getInstance();
        Calendar expected = (Calendar) today.clone();
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.HOUR_OF_DAY, 14);
        expected.set(Calendar.MINUTE, 30);
        // In the default style the now entry takes day slot 0, so day index 2 is tomorrow at
        // 14:30; only hour and minute are set, so the seconds and milliseconds of the passed
        // calendar must carry through.
        assertEquals(expected.getTimeInMillis(), picker.onResultConvert((Calendar) today.clone(),
                Arrays.asList(new PickerString("d"), new PickerString("14"), new PickerString("30")), new int[]{2, 0, 0}));

        picker.setNowStyle(TimePicker.NOW_STYLE_2);
        assertEquals(0, picker.onResultConvert((Calendar) today.clone(),
                Arrays.asList(new PickerString("d"), new PickerString("立即")), new int[]{0, 0}));
        // In NOW_STYLE_2 the now entry sits in the second column instead, so day index 2 is two
        // days ahead.
        expected.add(Calendar.DATE, 1);
        assertEquals(expected.getTimeInMillis(), picker.onResultConvert((Calendar) today.clone(),
                Arrays.asList(new PickerString("d"), new PickerString("14"), new PickerString("30")), new int[]{2, 1, 0}));
    }
}
