/*
 * Picks the first login page for this phone: on a phone the store marks as new it runs the one-key
 * strategy, otherwise nextStrategy runs the cache strategy. Both strategies get the same helper.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

/**
 * 新用户推荐策略：本机从未登录过的手机没有可参考的上次登录方式，直接看一键登录；
 * 登录过的走缓存（上次的第三方渠道）推荐
 */
class NewUserRecommendStrategy extends AbsRecommendStrategy {

    public NewUserRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    void doStrategy() {
        if (LoginStore.getInstance().isNewPhone()) {
            LoginLog.write("NewUserRecommendStrategy doStrategy new phone");
            new OneKeyRecommendStrategy(helper).doStrategy();
            // Returning here keeps the cache strategy from also running after the one-key one.
            return;
        }
        nextStrategy();
    }

    @Override
    void nextStrategy() {
        new CacheRecommendStrategy(helper).doStrategy();
    }
}
