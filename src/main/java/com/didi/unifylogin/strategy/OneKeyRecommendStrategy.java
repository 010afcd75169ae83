/*
 * Recommends one-key login when the one-key provider already holds a prefetched phone number, and
 * otherwise may wait up to TIME_OUT for a fetch in progress. Without a usable provider it falls to
 * nextStrategy, which reports the default login. During the wait a Timer and a get-phone listener
 * race: the timer reports default login and sets isTimeOut, while onGetPhoneFinish, if it comes
 * first, cancels the timer, reports from isPreGetPhone and unregisters itself. In both paths, when
 * validity checking is on, the allowed-type list in LoginStore can turn "onekey" into the default
 * login.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;

import java.util.Timer;
import java.util.TimerTask;

class OneKeyRecommendStrategy extends AbsRecommendStrategy {
    private static final String TAG = "OneKeyRecommendStrategy";
    /**
     * Shared between the timer thread and the listener callback; once set, a late finish is
     * ignored so only one result is reported.
     */
    private boolean isTimeOut = false;  // 获取手机号是否已超时

    public OneKeyRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    void doStrategy() {
        LoginLog.write("OneKeyRecommendStrategy doStrategy");
        final AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        // 无一键登录或者一键登录不能用
        if (oneKeyLogin == null || !oneKeyLogin.isSupport()) {
            LoginLog.write("OneKeyRecommendStrategy->oneKeyLogin is null");
            nextStrategy();
            return;
        } else {
            OneKeyPhoneModel oneKeyPhone = oneKeyLogin.getPrePhone();
            // A non-empty prefetched number means one-key login can be offered at once, with no
            // waiting.
            if (oneKeyPhone != null && !TextUtils.isEmpty(oneKeyPhone.getmPhoneNumber())) {
                LoginLog.write("OneKeyRecommendStrategy->has pre phone");
                // 判断渠道的有效性
                if (LoginStore.getInstance().getLoginTypeValidity()
                        && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                    // 登录渠道有问题，回调默认登录
                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                } else {
                    // 登录渠道正常，回调一键登录
                    callBack(LoginWayHelper.ONE_KEY_LOGIN);
                }
            } else {
                //开启了预拉取刷新或未在取号，走默认登录
                if (LoginPreferredConfig.isEnablePrefetchRefresh() || !oneKeyLogin.isGettingPhone()) {
                    // With prefetch refresh on, or no fetch in progress, there is nothing to wait
                    // for, so the default login is reported at once.
                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                } else {
                    LoginLog.write("OneKeyRecommendStrategy->isGettingPhone");
                    // Fires only if the fetch has not finished within TIME_OUT; for example, a
                    // finish at 2000 ms arrives after this task ran at 1500 ms and is ignored.
                    final TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            LoginLog.write("OneKeyRecommendStrategy->getting phone timeout");
                            callBack(LoginWayHelper.DEFAULT_LOGIN);
                            new LoginOmegaUtil("pub_passport_strategy_getting_phone_timeout_bt")
                                    .send();
                            isTimeOut = true;
                        }
                    };
                    // Each Timer runs its task on its own background thread, which is why callBack
                    // posts to the UI thread.
                    final Timer timer = new Timer();
                    timer.schedule(timerTask, LoginWayHelper.TIME_OUT);
                    // Only onGetPhoneFinish acts; the success and failure hooks are left empty
                    // because the decision reads isPreGetPhone once the fetch is done.
                    oneKeyLogin.registerGetPhoneListener(new OnGetPhoneListener() {
                        @Override
                        public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                        }

                        @Override
                        public void onGetPhoneFail(String msg) {

                        }

                        @Override
                        public RequestOneKeyScene onGetScene() {
                            return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                        }

                        @Override
                        public void onGetPhoneFinish() {
                            // For example, a finish at 800 ms cancels the 1500 ms timer before it
                            // fires, and this branch alone decides the result.
                            if (!isTimeOut) {
                                timer.cancel();
                                // Tells whether the fetch produced a phone number; it is both
                                // logged as "status" and used to choose the login type.
                                boolean status = oneKeyLogin.isPreGetPhone();
                                new LoginOmegaUtil("pub_passport_strategy_getting_phone_finish_bt")
                                        .add("status", status).send();
                                LoginLog.write("isGettingPhone " + status);
                                if (status) {
                                    // 判断渠道的有效性
                                    if (LoginStore.getInstance().getLoginTypeValidity()
                                            && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                                        // 登录渠道有问题，回调默认登录
                                        callBack(LoginWayHelper.DEFAULT_LOGIN);
                                    } else {
                                        // 登录渠道正常，回调一键登录
                                        callBack(LoginWayHelper.ONE_KEY_LOGIN);
                                        new LoginOmegaUtil("pub_passport_strategy_getting_phone_onekey_en").send();
                                    }
                                } else {
                                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                                }
                                // Removed after reporting so later fetches do not run this
                                // decision again.
                                oneKeyLogin.unregisterGetPhoneListener();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    void nextStrategy() {
        // One-key is the last step of the chain, so falling through ends with the default login.
        callBack(LoginWayHelper.DEFAULT_LOGIN);
    }
}
