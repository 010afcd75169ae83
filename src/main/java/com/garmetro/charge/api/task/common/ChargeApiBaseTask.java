/*
 * Builds the shared request setup for the app's API tasks. The constructor attaches device, app,
 * time, network and language headers, and onSetupParams adds fixed body parameters plus the login
 * ticket. Every header goes through checkAndAddHeader, which strips characters not allowed in a
 * header value. Both methods catch any Throwable, so a failure part way through keeps the earlier
 * entries and drops the rest. The constructor reads ChargeApplication.getAppContext(), so tasks
 * must be built after the application has attached its base context.
 */
package com.garmetro.charge.api.task.common;

import android.text.TextUtils;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weldavel.biz_core.model.Constants;
import com.weldavel.biz_core.network.compatible.APIBaseTask;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.utils.StaticUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ChargeApiBaseTask<T> extends APIBaseTask<T> {

    public ChargeApiBaseTask(ApiCallback<T> apiCallback, ApiType method) {
        super(apiCallback, method);

        try {
            // The ticket header is sent only when logged in; a null or empty ticket leaves it out.
            if (!TextUtils.isEmpty(LoginController.getInstance().getTicket())) {
                checkAndAddHeader("ticket", LoginController.getInstance().getTicket());
            }
            checkAndAddHeader("am-ttid", StaticUtils.getTTID());
            checkAndAddHeader("appversion", WsgSecInfo.appVersionName());
            checkAndAddHeader("am-did", WsgSecInfo.customId());
            checkAndAddHeader("am-dinfo", StaticUtils.getDInfo(ChargeApplication.getAppContext()));
            // seconds since the epoch, taken in GMT
            checkAndAddHeader("am-t",
                    String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L));
            checkAndAddHeader("am-fs", SystemUtil.getChannelId());
            checkAndAddHeader("am-net", NetworkUtil.getNetworkTypeString(ChargeApplication.getAppContext()));
            checkAndAddHeader("am-nq", NetworkUtil.getNetworkTypeString(ChargeApplication.getAppContext()));
            checkAndAddHeader("am-lang", Locale.getDefault().getLanguage());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetupParams(Object... objects) {
        try {
            put("appId", 121358);
            // The ticket is copied under three keys (ticket, token, tokenId), and only when it is
            // non-empty.
            if (!TextUtils.isEmpty(LoginController.getInstance().getTicket())) {
                put("ticket", LoginController.getInstance().getTicket());
                put("token", LoginController.getInstance().getTicket());
                put("tokenId", LoginController.getInstance().getTicket());
            }
            put("ttid", "driver");
            put("bizLine", Constants.BIZ_EPOWER);
            // amChannel is put as an int and source as a long holding the same number.
            put("amChannel", 1323124385);
            put("source", 1323124385L);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void checkAndAddHeader(String key, String value) {
        if (value != null) {
            final StringBuilder builder = new StringBuilder();
            final int valueLength = value.length();
            for (int i = 0; i < valueLength; i++) {
                final char c = value.charAt(i);
                // drop control characters (except tab) and non-ASCII characters
                if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                    continue;
                }
                builder.append(c);
            }
            if (!builder.toString().isEmpty()) {
                addHeader(key, builder.toString());
            }
        }
    }


}
