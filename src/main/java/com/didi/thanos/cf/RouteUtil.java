/*
 * Sends a route string to a native screen, a Thanos page or a web container, after applying regex
 * rewrite rules read from the "app_rules" toggle's experiment. jump picks the target; rewrite and
 * calibrate apply the rules; generateRouteUrl puts a fixed host in front of short native routes.
 */
package com.didi.thanos.cf;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.didi.thanos.weex.ThanosBridge;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import java.util.List;

public class RouteUtil {
    public static String ROUTER_DEFAULT_VALUE = "";

    public static final String ROUTER_HOST = "routes.example";

    public static void jump(Context context, String route) {
        if (context == null || TextUtils.isEmpty(route)) {
            return;
        }
        String rewritten = rewrite(route);

        // Anything that starts with neither http (which covers https) nor thanos counts as a
        // native route and opens through ARouter.
        if (!rewritten.startsWith("http") && !rewritten.startsWith("thanos")) {
            Uri uri = Uri.parse(generateRouteUrl(rewritten));
            ARouter.getInstance().build(uri).navigation(context);
        } else {
            // Local host mode is checked before H5 mode, so it wins when both are on.
            if (Config.isLocalHostMode(context)) {
                try {
                    // 本地调试时从原始链接中取出页面路径，指向本地的js文件
                    String localUrl = "http://" + Config.getLocalHost(context) + "/dist/pages" + route.split("/pages")[1].replace(".html", ".js");
                    ThanosBridge.routeToThanosPageWithDefUrl(context, localUrl, localUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (Config.isH5Mode(context)) {
                ARouter.getInstance().build("/hybrid/hybridActivity")
                        .withSerializable("hybridModel", HybridModel.newInstance(rewritten)).navigation(context);
                return;
            }
            // If the Thanos bridge reports it could not open the URL, the same URL opens in the
            // hybrid activity instead.
            if (!ThanosBridge.routeToThanosPageWithUrl(context, rewritten, null)) {
                ARouter.getInstance().build("/hybrid/hybridActivity")
                        .withSerializable("hybridModel", HybridModel.newInstance(rewritten)).navigation(context);
            }
        }
    }

    public static String rewrite(String url) {
        // The rule string is a JSON array of objects with pattern and replace fields, for example
        // [{"pattern":"^http:","replace":"https:"}]; an empty rule string leaves both arrays
        // empty, so calibrate returns the URL unchanged.
        String rule = getApolloValue("router_rules", ROUTER_DEFAULT_VALUE);
        String[] pattern = {};
        String[] replace = {};
        if (!TextUtils.isEmpty(rule)) {
            List<BeanRouterRule> tmpList = JSON.parseArray(rule, BeanRouterRule.class);
            final int size = tmpList.size();
            pattern = new String[size];
            replace = new String[size];
            for (int i = 0; i < size; i++) {
                pattern[i] = tmpList.get(i).pattern;
                replace[i] = tmpList.get(i).replace;
            }
        }
        return calibrate(url, pattern, replace);
    }

    private static String getApolloValue(String key, String defaultValue) {
        IToggle toggle = Apollo.getToggle("app_rules");
        toggle.allow();
        IExperiment experiment = toggle.getExperiment();
        experiment.getTestKey();
        // Returns the key's parameter from the toggle's experiment, or defaultValue when it has
        // none.
        return experiment.getParam(key, defaultValue);
    }

    private static String calibrate(String url, String[] pattern, String[] replace) {
        // Rules run in list order through String.replaceAll, so patterns are regular expressions
        // and each rule sees the output of the rules before it.
        if (!TextUtils.isEmpty(url) && (pattern.length > 0) && pattern.length == replace.length){
            for (int i = 0; i <pattern.length; i++) {
                url = url.replaceAll(pattern[i], replace[i]);
            }
        }
        return url;
    }

    /**
     * 为路径较短的链接添加一个默认的域名
     *
     * @param url 原始链接地址
     * @return 返回一个新的链接地址
     */
    public static String generateRouteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            Uri uri = Uri.parse(url);

            if (!TextUtils.isEmpty(uri.getPath())) {
                String[] paths = uri.getPath().split("/");
                if (paths.length > 0 && paths.length < 3) {
                    String[] routes = url.split("://");
                    if (routes.length > 1) {
                        return routes[0] + "://" + ROUTER_HOST + "/" + routes[1];
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return url;
    }

    /**
     * One rewrite rule, filled by fastjson from an element of the rule array.
     */
    public static class BeanRouterRule {
        public String pattern;
        public String replace;
    }
}
