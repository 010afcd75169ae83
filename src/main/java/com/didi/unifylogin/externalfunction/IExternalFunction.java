/*
 * Declares the account functions the login SDK gives its host without showing a page. They cover
 * one-time tickets, a password check, ticket validation and hand-over, ticket refresh now or after
 * a delay, location upload, business status, and the steps of a QR-code login. Each call takes a
 * Context, and most report back through the listener or PassportServerCallback passed in.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.Map;

/**
 * The account functions the login SDK offers its host without a page: tickets, password check,
 * business status and QR-code login.
 */
public interface IExternalFunction {

    void getOtt(Context context, LoginListeners.OttListener<String> listener);

    void passwordVerify(Context context, String cipher, LoginListeners.PasswordVerifyListener listener);

    void validate(Context context, LoginListeners.ValidateTicketListener listener);

    void wander(Context context, LoginListeners.WanderListener listener);

    void refreshToken(Context context);

    void refreshToken(Context context, long delay);

    void uploadLocation(Context context, Map<String, Object> param, LoginListeners.PassportServerCallback callback);

    void requestBizStatus(Context context);

    void generateQRCode(Context context, String qrCodeRedirect, LoginListeners.PassportServerCallback callback);

    void scanQRCodeCallback(Context context, String url, LoginListeners.PassportServerCallback callback);

    void confirmQRCode(Context context, LoginListeners.PassportServerCallback callback);

    void queryQRCodeStatus(Context context, LoginListeners.PassportServerCallback callback);

    void cancelLoginQRCode(Context context, LoginListeners.PassportServerCallback callback);

    void queryUserInfoBySessionId(Context context, LoginListeners.PassportServerCallback callback);
}
