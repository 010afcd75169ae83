/*
 * Small Android helpers for dp-to-pixel conversion, arrival-time labels, drawing a View into a
 * Bitmap and coordinate checks. The two arrival-time methods share one static HH:mm formatter, and
 * the rest keep no state.
 */
package com.didi.hawaii.messagebox.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.map.outer.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class UtilsFunction {
    private static SimpleDateFormat df_24 = new SimpleDateFormat("HH:mm");

    private UtilsFunction() {
    }

    /**
     * Truncates rather than rounds: density 2.75 and 10 dp give 27.5, returned as 27.
     */
    public static int dip(Context context, float f) {
        return (int) (context.getResources().getDisplayMetrics().density * f);
    }


    public static String[] getLightNaviArriveTime(int minutes) {
        return getLightNaviArriveTime("预计", minutes);
    }

    /**
     * Returns {prefix plus optional day label, HH:mm}. An arrival after the end of today gets the
     * next-day label, and one after the end of tomorrow gets its weekday label instead. From
     * Monday 22:30, 120 minutes gives Tuesday 00:30 with the next-day label, while 1600 minutes
     * gives Wednesday 01:10 with the Wednesday label. Negative minutes leave only the prefix.
     */
    public static String[] getLightNaviArriveTime(String prefix, int minutes) {
        String[] arriveTime = new String[2];
        arriveTime[0] = prefix;
        Calendar arriveCalendar = Calendar.getInstance();
        arriveCalendar.add(Calendar.MINUTE, minutes);
        arriveTime[1] = df_24.format(arriveCalendar.getTime());

        Calendar today = Calendar.getInstance();
        // Moves a second calendar, taken at the current time, to 23:59:59 of today; its
        // milliseconds keep their current value.
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.HOUR_OF_DAY, 23);

        if (arriveCalendar.after(today)) {
            // Shifts the boundary to the end of tomorrow.
            today.add(Calendar.DAY_OF_YEAR, 1);
            if (arriveCalendar.after(today)) {
                switch (arriveCalendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        arriveTime[0] = arriveTime[0] + "周日";
                        break;
                    case Calendar.MONDAY:
                        arriveTime[0] = arriveTime[0] + "周一";
                        break;
                    case Calendar.TUESDAY:
                        arriveTime[0] = arriveTime[0] + "周二";
                        break;
                    case Calendar.WEDNESDAY:
                        arriveTime[0] = arriveTime[0] + "周三";
                        break;
                    case Calendar.THURSDAY:
                        arriveTime[0] = arriveTime[0] + "周四";
                        break;
                    case Calendar.FRIDAY:
                        arriveTime[0] = arriveTime[0] + "周五";
                        break;
                    case Calendar.SATURDAY:
                        arriveTime[0] = arriveTime[0] + "周六";
                        break;
                }
            } else {
                arriveTime[0] = arriveTime[0] + "明天";
            }
        }
        return arriveTime;
    }

    /**
     * The view must already have a non-zero laid-out size, since Bitmap.createBitmap rejects zero
     * width or height. The background, or white when there is none, is painted first so the view's
     * content draws over an opaque base.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Re-applies the view's current bounds before drawing.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * True when either coordinate is exactly zero, not only both, so (0, 116.3) counts as zero
     * here while isLatLngValid accepts it.
     */
    public static boolean isZero(LatLng point) {
        return point == null || Double.compare(point.latitude, 0) == 0 || Double.compare(point.longitude, 0) == 0;
    }

    public static boolean isLatLngValid(LatLng point) {
        return point != null && isLatLngCorrect(point);
    }

    /**
     * Rejects only the exact (0, 0) point and values outside latitude -90..90 or longitude
     * -180..180; the bounds themselves pass.
     */
    private static boolean isLatLngCorrect(LatLng point) {
        if (Double.compare(point.latitude, 0) == 0 && Double.compare(point.longitude, 0) == 0) {
            return false;
        }
        if (point.longitude > 180 || point.latitude > 90) {
            return false;
        }
        if (point.longitude < -180 || point.latitude < -90) {
            return false;
        }
        return true;
    }
}
