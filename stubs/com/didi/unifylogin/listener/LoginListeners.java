/*
 * Stand-in for the login SDK's listener types that the host and the login pages use.
 */
package com.didi.unifylogin.listener;

import android.app.Activity;

import org.json.JSONObject;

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

    public interface FaceCallback {
        void onResult(int resultCode);
    }

    /** The host's face check, run when the server asks for one. */
    public interface FaceListener {
        void callFaceListener(com.didi.unifylogin.listener.pojo.FaceParam param, FaceCallback callback);
    }

    public interface OttListener<T> {
        void onSuccess(T ott);

        void onFail(Exception e);
    }

    public interface PasswordVerifyListener {
        void onSucess();

        void onFail(int errno, String error);
    }

    public interface ValidateTicketListener {
        void onSucc();

        void onFail(String error);
    }

    public interface WanderListener {
        void onSuccess();

        void onFail(Exception e);
    }

    /** The server's errno and data of a call, or the failure to reach it. */
    public interface PassportServerCallback {
        void onSucc(int errno, JSONObject data);

        void onFail(Exception e);
    }
}
