/*
 * Stand-in for the login SDK's listener registry: the host's login, logout and interceptor
 * listeners.
 */
package com.didi.unifylogin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {

    private static final List<LoginListeners.LoginListener> LOGIN_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.LoginOutListener> LOGIN_OUT_LISTENERS = new CopyOnWriteArrayList<>();
    private static LoginListeners.BeforeRegisterInterceptor beforeRegisterInterceptor;
    private static LoginListeners.WhatsAppListener whatsAppListener;
    private static LoginListeners.FaceListener faceListener;
    private static LoginListeners.SetCellListener setCellListener;
    private static LoginListeners.ModifyPasswordListener modifyPasswordListener;

    public static LoginListeners.ModifyPasswordListener getModifyPasswordListener() {
        return modifyPasswordListener;
    }

    public static void setModifyPasswordListener(LoginListeners.ModifyPasswordListener listener) {
        modifyPasswordListener = listener;
    }

    public static LoginListeners.FaceListener getFaceListener() {
        return faceListener;
    }

    public static void setFaceListener(LoginListeners.FaceListener listener) {
        faceListener = listener;
    }

    public static LoginListeners.SetCellListener getSetCellListener() {
        return setCellListener;
    }

    public static void setSetCellListener(LoginListeners.SetCellListener listener) {
        setCellListener = listener;
    }

    public static void addLoginListener(LoginListeners.LoginListener listener) {
        if (listener != null && !LOGIN_LISTENERS.contains(listener)) {
            LOGIN_LISTENERS.add(listener);
        }
    }

    public static void removeLoginListener(LoginListeners.LoginListener listener) {
        LOGIN_LISTENERS.remove(listener);
    }

    public static List<LoginListeners.LoginListener> getLoginListeners() {
        return LOGIN_LISTENERS;
    }

    public static void addLoginOutListener(LoginListeners.LoginOutListener listener) {
        if (listener != null && !LOGIN_OUT_LISTENERS.contains(listener)) {
            LOGIN_OUT_LISTENERS.add(listener);
        }
    }

    public static List<LoginListeners.LoginOutListener> getLoginOutListeners() {
        return LOGIN_OUT_LISTENERS;
    }

    public static LoginListeners.BeforeRegisterInterceptor getBeforeRegisterInterceptor() {
        return beforeRegisterInterceptor;
    }

    public static void setBeforeRegisterInterceptor(LoginListeners.BeforeRegisterInterceptor interceptor) {
        beforeRegisterInterceptor = interceptor;
    }

    public static LoginListeners.WhatsAppListener getWhatsAppListener() {
        return whatsAppListener;
    }
}
