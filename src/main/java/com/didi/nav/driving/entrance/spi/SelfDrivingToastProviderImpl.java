/*
 * Shows toasts of several styles (info, complete info, warning, error, completed) through
 * MapPublicToastHelper, using the context held by ContextStore. A toast method gets the context,
 * then runs checkRequiredField with its own operation name. If the check fails, the method returns
 * without showing anything. Otherwise it hands the context and text to the MapPublicToastHelper
 * call that matches its style and length.
 */
package com.didi.nav.driving.entrance.spi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.lib.toast.MapPublicToastHelper;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingToastProvider;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(SelfDrivingToastProvider.class)
public class SelfDrivingToastProviderImpl implements SelfDrivingToastProvider {

    @Override
    public void showShortInfoToast(String text) {
        // The context is looked up on each call rather than kept in a field, so every toast uses
        // whatever ContextStore returns at that moment.
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showShortInfoToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showShortInfo(context, text);
    }

    @Override
    public void showShortCompleteInfoToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showShortInfoToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showShortCompleteInfo(context, text);
    }

    @Override
    public void showLongInfoToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showLongInfoToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showLongInfo(context, text);
    }

    @Override
    public void showShortWarningToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showShortWarningToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showShortWaring(context, text);
    }

    @Override
    public void showLongWarningToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showLongWarningToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showLongWaring(context, text);
    }

    @Override
    public void showShortErrorToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showShortErrorToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showShortError(context, text);
    }

    @Override
    public void showLongErrorToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showLongErrorToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showLongError(context, text);
    }

    @Override
    public void showShortCompletedToast(String text) {
        Context context = ContextStore.getContext();
        boolean check = checkRequiredField(context, text, "showShortCompletedToast");
        if (!check) {
            return;
        }

        MapPublicToastHelper.showShortCompleted(context, text);
    }

    @Override
    public void showLongCompletedToast(String text) {
        Context context = ContextStore.getContext();
        checkRequiredField(context, text, "showLongCompletedToast");
    }

    /**
     * Returns false and logs an error under the SelfDrivingToastProvider tag when the context is
     * null or the text is null or empty; TextUtils.isEmpty treats null and empty alike. opName
     * only labels the log line. Example: showShortErrorToast("") with a valid context logs
     * "showShortErrorToast fail content=" and shows no toast.
     */
    private boolean checkRequiredField(Context context, String text, String opName) {
        if (context == null) {
            DrivingLog.e("SelfDrivingToastProvider", opName + " fail context=null content=" + text);
            return false;
        }

        // This is checked after the context, so a call with both a null context and empty text
        // logs only the context failure.
        if (TextUtils.isEmpty(text)) {
            DrivingLog.e("SelfDrivingToastProvider", opName + " fail content=" + text);
            return false;
        }
        return true;
    }
}
