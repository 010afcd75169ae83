/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.appfram.pickers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Date ("yyyy-MM-dd") and time ("HH:mm") pickers through the platform dialogs. */
public class DatePickerImpl {
    public interface OnPickListener {
        void onPick(boolean set, String result);
    }

    /**
     * extras is ignored here and in pickTime, so options passed in it have no effect; the Weex SDK
     * reads it for the dialog's title and button texts.
     */
    public static void pickDate(Context context, String value, String max, String min, final OnPickListener listener, Map<String, Object> extras) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(value));
        } catch (Exception ignore) {
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                listener.onPick(true, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        try {
            dialog.getDatePicker().setMaxDate(format.parse(max).getTime());
        } catch (Exception ignore) {
        }
        try {
            dialog.getDatePicker().setMinDate(format.parse(min).getTime());
        } catch (Exception ignore) {
        }
        dialog.setOnCancelListener(d -> listener.onPick(false, null));
        dialog.show();
    }

    public static void pickTime(Context context, String value, final OnPickListener listener, Map<String, Object> extras) {
        int hour = 0;
        int minute = 0;
        try {
            String[] parts = value.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (Exception ignore) {
        }
        TimePickerDialog dialog = new TimePickerDialog(context, (view, h, m) ->
                listener.onPick(true, String.format(Locale.US, "%02d:%02d", h, m)), hour, minute, true);
        dialog.setOnCancelListener(d -> listener.onPick(false, null));
        dialog.show();
    }
}
