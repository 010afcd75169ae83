/*
 * Counts how many times each activity, named by a key, has been shown per day, and decides whether
 * it may be shown again. Counts are stored in preferences as a JSON map from date string to count,
 * and each call reads or writes the whole map through getMap and setMap. checkShowNum compares
 * today's count, and the sum over today and the six days before, against the limits. When the
 * check passes, it rewrites the stored map with just those seven dates, pruning older ones.
 * incrementCurDayActShowNum adds one to today's entry after a show.
 */
package com.didi.nav.driving.sdk.homeact;

import com.didi.nav.driving.sdk.util.DateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class ActNumStore {

    private static final String TAG = "ActNumStore";

    /**
     * Offsets 0 through 6 inclusive, so the window covers seven dates, with today at offset 0.
     */
    private static final int LAST_SEVEN_DAYS = 6;

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * A limit of 0 turns that check off. With a daily limit of 2 and today at 2, it returns false
     * at offset 0. With a weekly limit of 5 and counts of 1, 2 and 2 in the window, the sum
     * reaches 5 and it returns false. A false result leaves the stored map unpruned.
     */
    public static boolean checkShowNum(String key, int maxNumOfOneDay, int maxNumOfSevenDays) {
        Map<String, Integer> map = getMap(key);
        Map<String, Integer> keepMap = new HashMap<>();
        int numOfSevenDays = 0;
        for (int i = 0; i <= LAST_SEVEN_DAYS; i++) {
            String date = getBeforeDay(i);
            Integer shownCount = map.get(date);
            shownCount = shownCount == null ? 0 : shownCount;
            // Missing dates are kept as 0, so the rewritten map has an entry for every date in the
            // window.
            keepMap.put(date, shownCount);
            numOfSevenDays += shownCount;
            if (i == 0) {
                MR2Log.i(TAG, "活动:" + key + ",今天展示了" + shownCount + "次" + maxNumOfOneDay);
                if (maxNumOfOneDay != 0 && shownCount >= maxNumOfOneDay) {
                    MR2Log.i(TAG, "活动:" + key + ",当前已展示:" + shownCount + "次,超过每天展示次数" + maxNumOfOneDay + "次");
                    return false;
                }
            }

        }

        MR2Log.i(TAG, "活动:" + key + ",近7天共展示了" + numOfSevenDays + "次" + maxNumOfSevenDays);

        if (maxNumOfSevenDays != 0 && numOfSevenDays >= maxNumOfSevenDays) {
            MR2Log.i(TAG, "活动:" + key + ",当前已展示:" + numOfSevenDays + "次,超过近7天展示次数" + maxNumOfSevenDays + "次");

            return false;
        }
        setMap(key, keepMap);
        return true;
    }

    public static void incrementCurDayActShowNum(String key) {
        Map<String, Integer> map = getMap(key);
        int curDayShowNum = getCurDayShowNum(key);
        // Today's key comes from DateUtil.getDate while the window looks up getBeforeDay's
        // yyyy-MM-dd strings, so the two line up only when both produce the same format. Dates
        // outside the window stay stored until checkShowNum prunes them.
        map.put(DateUtil.getDate(), curDayShowNum + 1);
        setMap(key, map);
    }

    private static int getCurDayShowNum(String key) {
        Map<String, Integer> map = getMap(key);
        Integer shownCount = 0;
        try {
            shownCount = map.get(DateUtil.getDate());
        } catch (Exception e) {
            MR2Log.e(TAG, e.toString());
        }

        // A missing entry for today counts as 0.
        return shownCount != null ? shownCount : 0;
    }

    private static int getLast7DayShowNum(String key) {
        Map<String, Integer> map = getMap(key);
        Map<String, Integer> keepMap = new HashMap<>();
        int numOfSevenDays = 0;
        for (int i = 0; i <= LAST_SEVEN_DAYS; i++) {
            String date = getBeforeDay(i);
            Integer shownCount = map.get(date);
            shownCount = shownCount == null ? 0 : shownCount;
            keepMap.put(date, shownCount);
            numOfSevenDays += shownCount;
        }
        setMap(key, keepMap);
        return numOfSevenDays;
    }

    private static String getBeforeDay(int daysAgo) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Calendar gl = GregorianCalendar.getInstance();
        gl.setTime(new Date());
        // Calendar.add with a negative day count crosses month and year boundaries, and "today"
        // follows the device's default time zone.
        gl.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return format.format(gl.getTime());
    }

    private static void setMap(String key, Map<String, Integer> value) {
        // An empty map is never written, so it cannot replace a stored one.
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            Gson gson = new Gson();
            String strJson = gson.toJson(value);
            SelfDrivingPref.getInstance().putString(key, strJson);
        } catch (Exception e) {
            MR2Log.e(TAG, "SetMap to Json err");
        }
    }

    /**
     * Returns an empty map when nothing is stored or the JSON fails to parse, so callers start
     * from zero counts instead of failing.
     */
    private static Map<String, Integer> getMap(String key) {

        Map<String, Integer> map = new HashMap<>();
        Gson gson = new Gson();
        try {
            String json = SelfDrivingPref.getInstance().getString(key, null);
            if (json == null) {
                return map;
            }
            java.lang.reflect.Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            map = gson.fromJson(json, type);
        } catch (Exception e) {
            MR2Log.e(TAG, "GetMap to Json err");
        }
        return map;
    }

}
