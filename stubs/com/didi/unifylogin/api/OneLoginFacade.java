/*
 * Stand-in for the login SDK's facade: the store of the signed-in user, the action that opens
 * the login pages, and the function that logs out.
 */
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.externalfunction.LoginOutManager;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.OneLoginActivity;

public class OneLoginFacade {

    private static final Action ACTION = new Action();
    private static final Function FUNCTION = new Function();

    public static void init(Context context) {
        LoginStore.getInstance().init(context);
    }

    public static LoginStore getStore() {
        return LoginStore.getInstance();
    }

    public static Action getAction() {
        return ACTION;
    }

    public static Function getFunction() {
        return FUNCTION;
    }

    /** Opens the login pages. */
    public static class Action {

        public void go2Login(Context context) {
            Intent intent = new Intent(context, OneLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public void addLoginListener(LoginListeners.LoginListener listener) {
            ListenerManager.addLoginListener(listener);
        }

        public void removeLoginListener(LoginListeners.LoginListener listener) {
            ListenerManager.removeLoginListener(listener);
        }
    }

    /** Account functions that need no page. */
    public static class Function {

        public void logout(Context context) {
            new LoginOutManager().loginOut(context, "userLogout");
        }

        public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
            ListenerManager.addLoginOutListener(listener);
        }
    }
}
