/*
 * Opens a URL in WebProxyActivity. route picks an intent type from extInfo's "URL_TYPE", applies
 * flags and the URL, and lets an optional interceptor replace or drop the intent. It then starts
 * the intent for a result and reports to RouteCallback, with true only for RESULT_OK.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

/**
 * 页面内跳转
 */
public class PayWebRouter implements IPayRouter {

    private static final String MODULE = "PayWebRouter";

    private String url;
    private PayRouterFactory.RouteInterceptor mRouteInterceptor;

    public PayWebRouter(PayRouterFactory.RouteInterceptor routeInterceptor) {
        this.mRouteInterceptor = routeInterceptor;
    }

    @Override
    public void route(final Context context, String url, Map<String, Object> extInfo, final RouteCallback callback) {
        this.url = url;

        MapParamWrapper paramWrapper = new MapParamWrapper(extInfo);
        // "CMB" and "ENTERPRISE" select dedicated intents; any other value, including a missing
        // key (read as ""), falls through to CouponWebIntent.
        String type = paramWrapper.getString("URL_TYPE", "");
        // Defaults to 0 and is given only to the interceptor; the launch itself does not use it.
        int requestCode = paramWrapper.getInt("REQ_CODE", 0);
        Intent intent;
        switch (type) {
            case "CMB":
                PayLogUtils.i("HummerPay", MODULE, "open with CMBWebIntent, url: " + url);
                intent = new CMBWebIntent();
                break;

            case "ENTERPRISE":
                PayLogUtils.i("HummerPay", MODULE, "open with EnterpriseWebIntent, url: " + url);
                intent = new EnterpriseWebIntent();
                break;

            default:
                PayLogUtils.i("HummerPay", MODULE, "open with CouponWebIntent, url: " + url);
                intent = new CouponWebIntent();
                break;
        }

        // INTENT_FLAG replaces the intent's flags rather than adding to them; when it is absent,
        // the current flags are kept.
        intent.setFlags(paramWrapper.getInt("INTENT_FLAG", intent.getFlags()));
        // All three intent types open the same activity, and the following cast assumes each of
        // them extends WebActivityIntent.
        intent.setClass(context, WebProxyActivity.class);
        ((WebActivityIntent) intent).setWebUrl(url);

        if (mRouteInterceptor != null) {
            // The interceptor may return a different intent; if it returns null, nothing is
            // launched and the callback is never called.
            intent = mRouteInterceptor.process(intent, requestCode);
        }

        if (intent != null) {
            // context must be an Activity; any result code other than RESULT_OK, including cancel,
            // reports false.
            ActivityLauncher.init((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (callback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onResult(true, IntentUtil.getIntent(data));
                        } else {
                            callback.onResult(false, IntentUtil.getIntent(data));
                        }
                    }
                }
            });
        }

    }

    @Override
    public void destroy() {
    }

    @Override
    public String getUrl() {
        return url;
    }
}
