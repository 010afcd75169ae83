/*
 * Host hook for toasts. Its nine methods pair a short or long duration with an info, completed,
 * warning or error style, plus a short complete-info variant, each taking the message text.
 */
package com.didi.nav.driving.sdk.base.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingToastProvider {

    void showShortInfoToast(String info);

    void showLongInfoToast(String info);

    void showShortCompletedToast(String info);

    void showLongCompletedToast(String info);

    void showShortWarningToast(String info);

    void showLongWarningToast(String info);

    void showShortErrorToast(String info);

    void showLongErrorToast(String info);

    void showShortCompleteInfoToast(String info);
}
