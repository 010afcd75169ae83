/*
 * Holds the activity and result callback that every strategy copies, and defines the login-type
 * codes reported back. getRecommend starts the chain at IssuedRecommendStrategy; the shown
 * strategies answer later through callBack on the UI thread.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

public class LoginWayHelper {
    public static final int DEFAULT_LOGIN = 0;
    public static final int ONE_KEY_LOGIN = 1;
    public static final int THIRD_PART_LOGIN = 2;
    public static final int ONE_KEY_HALF_SCREEN_LOGIN = 3;//一键半屏登录
    public RecommendBack recommendBack;
    public AbsLoginBaseActivity activity;
    /**
     * Milliseconds, since it is passed as the delay to Timer.schedule.
     */
    public static final int TIME_OUT = 1500;//超时时间

    public LoginWayHelper(AbsLoginBaseActivity activity,RecommendBack recommendBack) {
        this.recommendBack = recommendBack;
        this.activity = activity;
    }


    public void getRecommend() {
        new IssuedRecommendStrategy(this).doStrategy();
    }

    public interface RecommendBack {
        void recommend(int type, Map<String, Object> params);
    }
}
