/*
 * Recommendation step that picks half-screen one-key login when the one-key module exists,
 * supports it and has already pre-fetched the phone number. Otherwise it hands control to
 * CacheRecommendStrategy.
 */
package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager

/**
 * 半屏推荐策略
 */
class HalfScreenRecommendStrategy(helper: LoginWayHelper) : AbsRecommendStrategy(helper) {

    public override fun doStrategy() {
        val oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin()

        // 支持一键登录且已预取号时，推荐一键登录
        if (oneKeyLogin != null
            && oneKeyLogin.isSupport
            && oneKeyLogin.isPreGetPhone) {
            // Returning here ends the chain, so no later strategy runs.
            callBack(LoginWayHelper.ONE_KEY_HALF_SCREEN_LOGIN)
            return
        }

        nextStrategy()

    }

    override fun nextStrategy() {
        CacheRecommendStrategy(helper).doStrategy()
    }
}
