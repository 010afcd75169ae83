// Stand-in for Huawei HMS analytics (com.huawei.hms.analytics): one analytics instance per
// process; nothing is collected or sent here.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static volatile HiAnalyticsInstance sInstance;

    public static HiAnalyticsInstance getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HiAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new HiAnalyticsInstance(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** The process's analytics instance. */
    public static class HiAnalyticsInstance {
        private final Context mContext;

        HiAnalyticsInstance(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }
    }
}
