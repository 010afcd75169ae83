/*
 * Reports login statistics events to the server through LoginModel's network loginStat call. A
 * singleton created on first getInstance through the holder class keeps the application context,
 * which init must set first; until then trackEvent does nothing. Each call adds the event name to
 * the data map, wraps map and type in a LoginStatParam and sends it asynchronously, logging only
 * the outcome.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Map;

/**
 * Description:登录信息上报
 */

public class LoginUpPointUtil {

    private Context context;
    private static final String TAG = "LoginUpPointUtil";
    //页面加载的耗时
    public static final String TYPE_ELAPSE = "elapse";
    //页面点击事件
    public static final String TYPE_CLICK = "click";
    //页面浏览事件
    public static final String TYPE_PAGE_VIEW = "pageview";

    //页面名称
    public static final String PAGE = "page";
    //耗时
    public static final String ONE_LOGIN_TIMES = "cost";
    //一键登录前置步骤
    public static final String PRE_STATE = "pre_state";
    //一键登录运营商
    public static final String SUPPLIER = "supplier";


    public static LoginUpPointUtil getInstance() {
        return Holder.loginUpPointUtil;
    }

    private static class Holder {
        private static LoginUpPointUtil loginUpPointUtil = new LoginUpPointUtil();
    }

    private LoginUpPointUtil() {

    }

    public void init(Context cxt) {
        // The application context is kept, so the singleton does not hold on to the activity
        // passed in; a null argument throws here.
        context = cxt.getApplicationContext();
    }

    public void trackEvent(final String stat_type, String eventName, final Map<String, Object> stat_data) {
        try {
            // Before init this returns silently, without sending or logging.
            if (context == null) {
                return;
            }
            final LoginStatParam param = new LoginStatParam();
            if (!TextUtils.isEmpty(eventName)) {
                // Adds the key to the caller's own map; for example, trackEvent(TYPE_CLICK, "btn",
                // a map with page "x") sends page "x" and event "btn" with stat_type "click". A
                // null map with a non-empty name throws here and ends in the catch below.
                stat_data.put("event", eventName);
            }
            param.setStat_data(stat_data);
            param.setStat_type(stat_type);
            if (context == null) {
                LoginLog.write(TAG + " context is null ");
                return;
            }
            // The request is asynchronous; the success and failure callbacks run later and only
            // write log lines, the failure line also including the sent map.
            LoginModel.getNet(context).loginStat(param, new RpcService.Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    LoginLog.write(TAG + " trackEvent " + stat_type + " suc");
                }

                @Override
                public void onFailure(IOException e) {
                    LoginLog.write(TAG + " trackEvent " + stat_type + stat_data.toString() + " failure");
                }
            });
        } catch (Exception e) {
            // Any exception thrown while the request is being built or sent is logged with its
            // message, not rethrown.
            LoginLog.write(TAG + " trackEvent error" + e.getMessage());
        }
    }


}
