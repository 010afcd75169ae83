/*
 * Supplies the navigation SDK's toast hook by forwarding to the self-driving toast provider.
 * Confirm toasts become info toasts and sigh toasts become warning toasts.
 */
package com.didi.nav.ui.provider;

import android.content.Context;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.provider.NavToastProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(NavToastProvider.class)
public class NavToastProviderImpl implements NavToastProvider {

    @Override
    public void showConfirmToast(Context context, String text, int duration) {
        // The toast provider call takes no context, so the caller's context is stored in
        // ContextStore first.
        ContextStore.setContext(context);
        // Only a duration of exactly 1 gives a long toast; 0, 2 or any other value gives a short
        // one.
        if (duration == 1) {
            SelfDrivingProvider.getToastProvider().showLongInfoToast(text);
        } else {
            SelfDrivingProvider.getToastProvider().showShortInfoToast(text);
        }
    }

    @Override
    public void showSighToast(Context context, String text, int duration) {
        ContextStore.setContext(context);
        if (duration == 1) {
            SelfDrivingProvider.getToastProvider().showLongWarningToast(text);
        } else {
            SelfDrivingProvider.getToastProvider().showShortWarningToast(text);
        }
    }
}
