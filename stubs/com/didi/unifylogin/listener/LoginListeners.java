/*
 * Stand-in for the login SDK's listener types that the host and the login pages use.
 */
package com.didi.unifylogin.listener;

import android.app.Activity;

public class LoginListeners {

    /** Told when the flow signs a user in, or is left without it. */
    public interface LoginListener {
        void onSuccess(Activity activity, String token);

        void onCancel();
    }

    public interface LoginOutListener {
        void onSuccess();
    }

    public interface SetCellListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    public interface ModifyPasswordListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    public interface BeforeInterceptorCallback {
        void onInterrupt(String reason);

        void onContinue();
    }

    /** May stop a phone before it is checked, e.g. for a host's own rules. */
    public interface BeforeRegisterInterceptor {
        void onInterceptor(String phone, BeforeInterceptorCallback callback);
    }

    public interface WhatsAppListener {
        boolean supportWhatsAppVerificationCode();

        boolean whatsAppInstalled();
    }
}
