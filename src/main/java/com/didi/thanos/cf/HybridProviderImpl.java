/*
 * Tells the hybrid framework whether this class handles a route itself: http routes go to a Thanos
 * page unless H5 mode is on, and other routes open through ARouter after rule rewriting. init must
 * supply the Context before any route is checked.
 */
package com.didi.thanos.cf;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.thanos.weex.ThanosBridge;
import com.garmetro.garvilix.hybrid.framework.HybridProvider;

public class HybridProviderImpl implements HybridProvider {


    private Context mContext;

    @Override
    public boolean shouldOverrideUrlLoading(String route) {
        if (TextUtils.isEmpty(route)) {
            return false;
        }

        String rewritten = RouteUtil.rewrite(route);

        // The scheme test uses the original route, while navigation uses the rewritten one.
        if (route.startsWith("http")) {
            if (Config.isH5Mode(mContext)) {
                return false;
            }
            return ThanosBridge.routeToThanosPageWithUrl(mContext, rewritten, null);
        } else {
            try {
                Uri uri = Uri.parse(RouteUtil.generateRouteUrl(rewritten));
                ARouter.getInstance().build(uri).navigation(mContext);

                return true;
            } catch (Exception e) {
                // Any failure while building or navigating the route reports it as not handled.
                return false;
            }
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
