/*
 * Routes a url to a native page, or builds an embeddable ThanosView, when ThanosBundleManager
 * resolves the url to a non-empty bundle url. Routing works in three steps. It first refuses a
 * target whose path equals the referring page's path, then lets an optional ISwitchCheck veto the
 * url, and only then launches. A launch packs the url, its query parameters and a fallback script
 * into an Intent. The Intent targets ThanosPageActivity, or the activity class configured on the
 * ThanosManager context. Parse and launch failures are caught and reported as false.
 */
package com.didi.thanos.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;

import java.util.HashMap;
import java.util.Set;

/**
 * Thanos 适配层的公共功能，为共用部分提供统一的fallback和拦截机制
 */
public final class ThanosBridge {

    private ThanosBridge() { }

    /**
     * check the url is valid
     *
     * @param url , originalUrl
     * @return boolean
     */
    public static boolean checkValid(String url) {
        // A null or empty resolved bundle url counts as invalid.
        return !TextUtils.isEmpty(ThanosBundleManager.getBundleUrlByUrl(url));
    }

    public static boolean routeToThanosPageWithUrl(Context mContext, String url, String refUrl, ISwitchCheck doSwitch) {
        // 用于判断是否存在相同的url，出现则不再跳转
        if (compareUrl(url, refUrl)) {
            // Query strings are ignored in this match, so "a/b?x=1" after "a/b?y=2" is refused.
            return false;
        }
        // A null ISwitchCheck lets every url through; a non-null one vetoes by returning false.
        if (doSwitch != null && !doSwitch.switchCheck(url)) {
            return false;
        }
        boolean valid = checkValid(url);
        if (valid) {
            // A resolvable url opens with an empty fallback, so the page loads its own bundle.
            return startPageInnerFromLocalBundle(mContext, url, "");
        }
        // An unresolvable url still opens if it carries a non-empty defaultJs query parameter,
        // which becomes the fallback; e.g. "p?defaultJs=a.js" launches with "a.js". Any parsing
        // error is swallowed and the result is false.
        Uri uri = Uri.parse(url);
        try {
            String defaultJs = uri.getQueryParameter("defaultJs");
            if (!TextUtils.isEmpty(defaultJs)) {
                return startPageInnerFromLocalBundle(mContext, url, defaultJs);
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * No path comparison or switch check applies here. The page opens with no fallback when the
     * url resolves, otherwise with defaultUrl as the fallback.
     */
    public static boolean routeToThanosPageWithDefUrl(Context mContext, String url, String defaultUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(defaultUrl)) {
            return false;
        }
        boolean valid = checkValid(url);
        if (valid) {
            return startPageInnerFromLocalBundle(mContext, url, "");
        } else {
            return startPageInnerFromLocalBundle(mContext, url, defaultUrl);
        }
    }

    /**
     * 支持对比带参数和不带参数
     * 去掉“?”后面的字段，作为url来对比
     */
    private static boolean compareUrl(String oldUrl, String refUrl) {
        try {
            // An empty refUrl means there is no referring page, so nothing matches.
            if (TextUtils.isEmpty(refUrl)) {
                return false;
            }
            // Only the part before the first '?' is compared. A null oldUrl throws inside the try,
            // and the result is false.
            int lastIdx = oldUrl.indexOf('?');
            String path = lastIdx != -1 ? oldUrl.substring(0, lastIdx) : oldUrl;
            int refIdx = refUrl.indexOf('?');
            String refPath = refIdx != -1 ? refUrl.substring(0, refIdx) : refUrl;
            return TextUtils.equals(refPath, path);
        } catch (Throwable throwable) {
            // ignore
        }
        return false;
    }

    /**
     * 不带来源Url的路由跳转
     */
    public static boolean routeToThanosPageWithUrl(Context mContext, String url, ISwitchCheck doSwitch) {
        // A null refUrl disables the same-path check, because compareUrl returns false for an
        // empty refUrl.
        return routeToThanosPageWithUrl(mContext, url, null, doSwitch);
    }

    /**
     * @param mContext context
     * @param url 原始Url
     * @return 返回一个Thanosview，url无效时返回null
     */
    public static ThanosView thanosViewWithOriginalURL(Context mContext, String url) {
        return thanosViewWithOriginalURL(mContext, url, null);
    }

    /**
     * @param mContext context
     * @param url 原始Url
     * @param optionParams 传给ThanosView的参数
     * @return 返回一个Thanosview，url无效时返回null
     */
    public static ThanosView thanosViewWithOriginalURL(Context mContext, String url,
                                                       HashMap<String, Object> optionParams) {
        // Only a resolvable url yields a view; unlike routing, there is no defaultJs fallback
        // here.
        boolean valid = checkValid(url);
        if (valid) {
            return thanosViewWithOriginalURLInner(mContext, url, optionParams);
        }
        return null;
    }

    private static ThanosView thanosViewWithOriginalURLInner(Context mContext, String url,
                                                             HashMap<String, Object> optionParam) {
        // parseUrl returns its input unchanged, so the view receives the original url.
        return new ThanosView(mContext, ThanosBridge.parseUrl(url), optionParam);
    }

    /**
     * @param context  Context
     * @param url      原始Url
     * @param fallback 降级Url
     * @return whether start success.
     */
    private static boolean startPageInnerFromLocalBundle(Context context, String url, String fallback) {
        try {
            // Any exception, such as a missing activity or a failed startActivity, is printed and
            // yields false.
            HashMap<String, String> params = getParams(url);
            Class<? extends Activity> cls = ThanosPageActivity.class;
            // The configured activity class replaces ThanosPageActivity only when both the context
            // and its class are non-null.
            ThanosContext config = ThanosManager.getInstance().getThanosContext();
            if (config != null) {
                if (config.getThanosActivityClass() != null) {
                    cls = config.getThanosActivityClass();
                }
            }
            Intent intent = new Intent(context, cls);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_bundle_params", params);
            // ThanosPageActivity reads the url back from "key_bundle_url" and the fallback from
            // "defaultJs".
            bundle.putString("key_bundle_url", url);
            bundle.putString("defaultJs", fallback);
            intent.putExtras(bundle);
            // Starting from a non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps only entries whose key and value are both non-empty. A repeated key keeps its first
     * value, as Uri.getQueryParameter returns it; e.g. "p?a=1&b=&a=2" gives {a=1}. An opaque url
     * makes getQueryParameterNames throw, and an empty map is returned.
     */
    private static HashMap<String, String> getParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();

            HashMap<String, String> params = new HashMap<>();

            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    params.put(key, value);
                }
            }
            return params;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private static String parseUrl(String url) {
        return url;
    }

    /**
     * A caller-supplied gate consulted before routing; returning false blocks the launch.
     */
    public interface ISwitchCheck {
        boolean switchCheck(String url);
    }

}
