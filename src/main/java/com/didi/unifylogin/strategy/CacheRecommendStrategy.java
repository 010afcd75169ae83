/*
 * Recommends third-party login when the channel used last time is still registered, supported and
 * not a one-key channel, and otherwise moves on. It reads the cached channel from LoginStore and
 * scans ThirdPartyLoginManager's list for the first match. When validity checking is on, that
 * match must also be in the store's allowed-type list. Every other case goes to nextStrategy,
 * which reports the default login in half-screen mode or hands control to OneKeyRecommendStrategy.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

class CacheRecommendStrategy extends AbsRecommendStrategy {

    private static final String TAG = "CacheRecommendStrategy";

    public CacheRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    void doStrategy() {
        String lastThirdLoginChanel = LoginStore.getInstance().getThirdLoginChannel();
        LoginLog.write("CacheRecommendStrategy" + "doStrategy ");
        // An empty cached channel or no registered logins skips the scan and goes straight to the
        // next strategy.
        if (!TextUtils.isEmpty(lastThirdLoginChanel) && ThirdPartyLoginManager.getThirdPartyLogins() != null) {
            LoginLog.write("CacheRecommendStrategy" + "doStrategy lastThirdLoginChannel is NoEmpty");
            for (AbsThirdPartyLoginBase loginBase : ThirdPartyLoginManager.getThirdPartyLogins()) {
                //匹配第三方登陆渠道
                if (loginBase.getChannel().equals(lastThirdLoginChanel) && !loginBase.isOneKeyLogin() && loginBase.isSupport()) {
                    //判断渠道有效性
                    if (LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains(loginBase.getChannel())) {
                        //登录渠道有问题，走下个策略
                        nextStrategy();
                    } else {
                        LoginLog.write("CacheRecommendStrategy" + "doStrategy third part");
                        callBack(LoginWayHelper.THIRD_PART_LOGIN);
                    }
                    // Returning after the first match means exactly one outcome per run; without
                    // it the fall-through call below would run the next strategy a second time,
                    // for example after a rejected channel.
                    return;
                }
            }
        }
        nextStrategy();
    }

    @Override
    void nextStrategy() {
        //进下个策略前需要判断是不是半屏登录
        if (LoginPreferredConfig.isEnableHalfScreenLogin()){
            // In half-screen mode the one-key check is skipped and the default login is reported
            // instead.
            callBack(LoginWayHelper.DEFAULT_LOGIN);
        }else{
            new OneKeyRecommendStrategy(helper).doStrategy();
        }
    }
}
