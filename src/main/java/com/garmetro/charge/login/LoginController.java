package com.garmetro.charge.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;

/**
 * The app's view of the signed-in user: uid, phone and ticket of the current session, kept in the
 * "login_controller" preferences so that a session outlives the process. Login success posts
 * EventMessage 1004 and logout 1005, which MainActivity and the pages listen for.
 */
public class LoginController {

    /** Told when a login started by {@link #login} ends. */
    public interface LoginListener {
        void onSuccess();

        void onCancel();
    }

    private static final String SP_NAME = "login_controller";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TICKET = "ticket";

    private static volatile LoginController sInstance;

    private SharedPreferences mPref;
    private LoginListener mPendingListener;

    /** The login pages' end: the SDK store's session on success, none on cancel. */
    private final LoginListeners.LoginListener mOneLoginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(android.app.Activity activity, String token) {
            onLoginResult(OneLoginFacade.getStore().getUid(), OneLoginFacade.getStore().getPhone(), token);
        }

        @Override
        public void onCancel() {
            onLoginResult(null, null, null);
        }
    };

    private LoginController() {
    }

    public static LoginController getInstance() {
        if (sInstance == null) {
            synchronized (LoginController.class) {
                if (sInstance == null) {
                    sInstance = new LoginController();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null && mPref == null) {
            mPref = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (context != null) {
            OneLoginFacade.init(context);
            OneLoginFacade.getAction().addLoginListener(mOneLoginListener);
        }
    }

    private String read(String key) {
        return mPref == null ? "" : mPref.getString(key, "");
    }

    /** A session exists while a ticket is held. */
    public boolean isLoginNow() {
        return !TextUtils.isEmpty(getTicket());
    }

    public String getUid() {
        return read(KEY_UID);
    }

    public String getPhone() {
        return read(KEY_PHONE);
    }

    public String getTicket() {
        return read(KEY_TICKET);
    }

    /**
     * Starts a login. The listener, if any, hears the result through {@link #onLoginResult}.
     */
    public void login(Context context, LoginListener listener) {
        init(context);
        mPendingListener = listener;
        OneLoginFacade.getAction().go2Login(context);
    }

    /**
     * The login flow's answer: a session (uid, phone, ticket) on success, or null uid/ticket when
     * the user gave up.
     */
    public void onLoginResult(String uid, String phone, String ticket) {
        LoginListener listener = mPendingListener;
        mPendingListener = null;
        if (TextUtils.isEmpty(ticket) || mPref == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        mPref.edit().putString(KEY_UID, uid).putString(KEY_PHONE, phone)
                .putString(KEY_TICKET, ticket).apply();
        EventBusUtils.post(new EventMessage<>(1004, null));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Drops the session and tells the pages (EventMessage 1005). */
    public void logout(Context context) {
        init(context);
        OneLoginFacade.getAction().loginOut(context);
        if (mPref != null) {
            mPref.edit().clear().apply();
        }
        EventBusUtils.post(new EventMessage<>(1005, null));
    }
}
