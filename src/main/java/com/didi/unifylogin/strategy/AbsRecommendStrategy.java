/*
 * Base class for the chain of login-way recommendations. Each subclass decides in doStrategy and
 * hands off in nextStrategy, then reports one of LoginWayHelper's login-type codes through the
 * helper's RecommendBack. The constructor copies the helper's callback and activity once, so later
 * changes to the helper's fields are not seen. Results are posted to the UI thread, and loading
 * calls are skipped when no activity was given.
 */
package com.didi.unifylogin.strategy;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public abstract class AbsRecommendStrategy {
    LoginWayHelper helper;
    LoginWayHelper.RecommendBack recommendBack;
    AbsLoginBaseActivity activity;

    public AbsRecommendStrategy(LoginWayHelper helper) {
        this.helper = helper;
        this.recommendBack = helper.recommendBack;
        this.activity = helper.activity;
    }

    /**
     * 调用回调
     *
     * @param loginWay
     */
    public void callBack(final int loginWay) {
        callBack(loginWay, null);
    }

    /**
     * 在主线程调用回调
     *
     * @param loginWay
     * @param params
     */
    public void callBack(final int loginWay, final Map<String, Object> params) {
        // With no callback the result is dropped; posting lets callers on other threads, such as
        // the one-key strategy's timer thread, report on the main thread.
        if (recommendBack != null) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    recommendBack.recommend(loginWay, params);
                }
            });
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading(String msg) {
        if (activity != null) {
            activity.showLoading(msg);
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    /**
     * Package-private, so only strategies in this package can run or chain one another.
     */
    abstract void doStrategy();

    abstract void nextStrategy();
}
