/*
 * Holds global debug flags and opens the external debug screen, either directly or after a quick
 * run of taps on a bound view. The tap counter and last-tap time are static, so every view passed
 * to attachView shares one tap sequence.
 */
package com.didi.thanos.weex.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 调试总开关
 */
public final class DebugSwitch {

    public static boolean remoteModeEnabled = false;

    public static boolean showRefreshBtn = false;

    /**
     * Counts taps after the first in the current run, so it reaches 5 on the sixth tap.
     */
    private static int touchCount;
    private static long touchTime;

    private DebugSwitch() {
    }

    /**
     * 绑定一个View，连续快速点击（间隔不超过500ms）6次唤起调试面板
     */
    public static void attachView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A gap over 500 ms starts a new run at 0, and each quicker tap adds one. For
                // example, taps at 0, 300, 600, 900, 1200 and 1500 ms give counts 0 through 5,
                // which launches on the sixth tap.
                if (now - touchTime > 500) {
                    touchCount = 0;
                } else {
                    touchCount++;
                }
                touchTime = now;
                if (touchCount >= 5) {
                    startDebugActivity(view.getContext());
                    // Clearing both fields means the next tap has a gap above 500 ms, so another
                    // launch needs a full new run.
                    touchCount = 0;
                    touchTime = 0;
                }
            }
        });
    }

    public static void startDebugActivity(Context context) {
        try {
            // The activity is looked up by name at runtime. If it cannot be loaded or started, the
            // exception is only printed.
            Class cls = Class.forName("com.didi.thanos.debug.ExternalDebugActivity");
            Intent intent = new Intent(context, cls);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
