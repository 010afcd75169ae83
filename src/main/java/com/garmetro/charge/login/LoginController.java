package com.garmetro.charge.login;

import android.app.Activity;
import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.carrier.SimOneKeyLogin;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginCommonParam;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.garmetro.charge.pay.PayUserParams;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;

import java.util.Collections;

/**
 * The app's view of the signed-in user: opens the login pages and hands the ticket, uid and
 * phone of the login SDK's store to the API tasks and the pay modules (PayUserParams). Every login
 * posts EventMessage 1004 and every logout 1005, which MainActivity and the pages refresh on.
 */
public class LoginController {

    /**
     * Created eagerly when the class loads, so every caller shares the one instance.
     */
    private static final LoginController INSTANCE = new LoginController();

    /** The app's business at the sign-in service (the self-driving pages check it, isBizLogin(192)). */
    private static final int BUSINESS_ID = 192;

    public static LoginController getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps repeated init calls from adding the global listeners again; a second set would post
     * 1004 and 1005 twice per event.
     */
    private boolean mListening;

    /**
     * The application context, because these listeners outlive any activity.
     */
    private Context mAppContext;

    private final SimOneKeyLogin mOneKeyLogin = new SimOneKeyLogin();

    /**
     * Safe to call more than once: the facade init, the biz_id parameter and the one-key login run
     * each time, the listeners only the first time.
     */
    public void init(Context context) {
        OneLoginFacade.init(context);
        // every sign-in request names the business the app signs in for
        LoginCommonParam.INSTANCE.setParam(Collections.singletonMap("biz_id", BUSINESS_ID));
        mAppContext = context.getApplicationContext();
        // carrier one-key login: this phone's number, as the carrier knows it
        mOneKeyLogin.attach(mAppContext);
        ThirdPartyLoginManager.addThirdPartyLogin(mOneKeyLogin);
        if (!mListening) {
            mListening = true;
            OneLoginFacade.getAction().addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String token) {
                    // Pay parameters are updated before 1004 is posted, so pages refreshing on the
                    // event already find the new ticket and uid there.
                    PayUserParams.update(mAppContext);
                    EventBusUtils.post(new EventMessage<>(1004, null));
                }

                @Override
                public void onCancel() {
                }
            });
            // the login's face checks run on the face SDK
            OneLoginFacade.getAction().setFaceListener((param, callback) -> {
                // The face SDK is set up again on every check, with the app context.
                DiFace.initialize(new DiFaceConfig.Builder().setAppContext(mAppContext).create());
                DiFaceParam faceParam = new DiFaceParam();
                faceParam.setToken(param.getAccessToken());
                faceParam.setSessionId(param.getSessionId());
                faceParam.setBizCode(param.getBizCode());
                // The face SDK's result is turned into the login SDK's code before it is handed
                // back.
                DiFace.startFaceRecognition(faceParam, result -> callback.onResult(result.toUniCode()));
            });
            OneLoginFacade.getAction().addLoginOutListener(() -> {
                // Runs before 1005 for the same reason; signed out, this sets token and uid to
                // null.
                PayUserParams.update(mAppContext);
                EventBusUtils.post(new EventMessage<>(1005, null));
            });
        }
    }

    public boolean isLoginNow() {
        return OneLoginFacade.getStore().isLoginNow();
    }

    public String getTicket() {
        return OneLoginFacade.getStore().getToken();
    }

    public String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    public String getPhone() {
        return OneLoginFacade.getStore().getPhone();
    }

    /** Opens the login pages; the listener, if any, hears how this login ends. */
    public void login(Context context, final LoginListeners.LoginListener listener) {
        OneLoginFacade.init(context);
        if (listener != null) {
            // This wrapper serves one login only: it removes itself on success or cancel. It is
            // added before go2Login, so no early answer is missed.
            OneLoginFacade.getAction().addLoginListener(new LoginListeners.LoginListener() {
                @Override
                public void onSuccess(Activity activity, String token) {
                    // Removed before the caller hears the answer, so a caller that starts another
                    // login does not get this answer again.
                    OneLoginFacade.getAction().removeLoginListener(this);
                    listener.onSuccess(activity, token);
                }

                @Override
                public void onCancel() {
                    OneLoginFacade.getAction().removeLoginListener(this);
                    listener.onCancel();
                }
            });
        }
        OneLoginFacade.getAction().go2Login(context);
    }

    public void logout(Context context) {
        OneLoginFacade.getAction().loginOut(context);
    }
}
