/*
 * Stand-in for the Fusion engine's per-app settings: trusted hosts, user agent, offline cache.
 */
package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.model.ThirdPageReminderData;

import java.util.Collections;
import java.util.List;

public class BusinessAgent {

    protected final Context mContext;

    public BusinessAgent(Context context) {
        mContext = context;
    }

    public boolean isWhiteUrl(Context context, String url) {
        return false;
    }

    public String getUserPhone() {
        return "";
    }

    public String getBusinessUA() {
        return "";
    }

    public ThirdPageReminderData getThirdPageReminderData(Context context) {
        return new ThirdPageReminderData();
    }

    public List<String> getWhiteHost() {
        return Collections.emptyList();
    }

    public boolean shouldInterceptThirdUrl() {
        return false;
    }

    /** Whether the offline package cache serves this URL; there is no offline cache here. */
    public boolean shouldIntercept(Context context, String url) {
        return false;
    }
}
