/*
 * Creates voice-assistant presenters by page type and remembers the latest one for each type, so
 * later callers can look it up by page name. Some page types get built-in presenters, two come
 * from a business-side provider found through SpiLoader, and every other type gets
 * DefaultOrangePresenter. getPresenter reads the same static map and falls back to a no-op
 * EmptyOrangePresenter, so it never returns null. The map is a plain static HashMap shared by
 * every call.
 */
package com.didi.map.sdk.assistant.orange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.fullnav.FullNavOrangePresenter;
import com.didi.map.sdk.assistant.orange.simple.SimpleOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OrangePresenterFactory {
    private static final String TAG = "OrangePresenterFactory";
    public static final String PARAMS_CALLER = "param_caller";

    /**
     * Weak references keep the map from holding presenters alive. Creating a presenter for a page
     * type replaces the earlier entry, and this class never removes entries.
     */
    private static HashMap<String, WeakReference<IOrangeAssistantPresenter>> iOrangeAssistantPresenterHashMap
            = new HashMap<>();

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageType) {
        return makePresenter(context, pageType, null);
    }

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageType, Bundle args) {
        return makePresenter(context, pageType, args, null);
    }

    /**
     * args reach only provider-loaded pages, and fragment only reaches the default presenter. A
     * null pageType matches no literal, so it gets a default presenter stored under the null key.
     */
    public static IOrangeAssistantPresenter makePresenter(Context context, String pageType, Bundle args, Fragment fragment) {

        if ("navi_page".equals(pageType)) {
            FullNavOrangePresenter fullNavOrangePresenter = new FullNavOrangePresenter(context, pageType);
            iOrangeAssistantPresenterHashMap.put(pageType, new WeakReference<IOrangeAssistantPresenter>(fullNavOrangePresenter));
            return fullNavOrangePresenter;
        }

        if ("psnger_main".equals(pageType)) {
            SimpleOrangePresenter simpleOrangePresenter = new SimpleOrangePresenter(context, pageType);
            iOrangeAssistantPresenterHashMap.put(pageType, new WeakReference<IOrangeAssistantPresenter>(simpleOrangePresenter));
            return simpleOrangePresenter;
        }

        // Pages built by the business side are loaded through the SPI provider, which receives the
        // caller's args.
        if ("page_cruise".equals(pageType)) {
            return loadFromBiz(context, pageType, args);
        }

        if ("rec_page".equals(pageType)) {
            return loadFromBiz(context, pageType, args);
        }
        // Fallback for any page type not matched above.
        DefaultOrangePresenter defaultOrangePresenter = new DefaultOrangePresenter(context, pageType, fragment);
        iOrangeAssistantPresenterHashMap.put(pageType, new WeakReference<IOrangeAssistantPresenter>(defaultOrangePresenter));
        return defaultOrangePresenter;
    }

    /**
     * Example: a presenter made for "navi_page" is returned only while it is still reachable and
     * its isInitFinish is true; otherwise callers get a fresh no-op presenter.
     */
    public static IOrangeAssistantPresenter getPresenter(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            NaviAssistantLogger.getInstance().log2sd(TAG,"getPresenter pageName is null");
            return new EmptyOrangePresenter(pageName);
        }

        if (iOrangeAssistantPresenterHashMap != null
                && iOrangeAssistantPresenterHashMap.containsKey(pageName)) {
            WeakReference<IOrangeAssistantPresenter> iOrangeAssistantPresenterWeakReference
                    = iOrangeAssistantPresenterHashMap.get(pageName);
            if (iOrangeAssistantPresenterWeakReference != null) {
                IOrangeAssistantPresenter iOrangeAssistantPresenter = iOrangeAssistantPresenterWeakReference.get();
                if (iOrangeAssistantPresenter == null) {
                    // The presenter was garbage-collected, but its stale entry stays in the map.
                    return new EmptyOrangePresenter(pageName);
                }
                boolean isInitFinish = iOrangeAssistantPresenter.isInitFinish();
                NaviAssistantLogger.getInstance().log2sd(TAG,"getPresenter pageName is initFinish=" + isInitFinish);
                // Until the presenter reports that initialization has finished, callers get a
                // no-op presenter instead of a half-initialized one.
                if (!isInitFinish) {
                    return new EmptyOrangePresenter(pageName);
                }
                return iOrangeAssistantPresenter;
            }
        }
        return new EmptyOrangePresenter(pageName);
    }

    private static IOrangeAssistantPresenter loadFromBiz(Context context, String pageType, Bundle args) {
        OrangePresenterProvider orangePresenterProvider = SpiLoader.getInstance().getOrangePresenterProvider();
        if (orangePresenterProvider == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG,"orangePresenterProvideris null");
            // Without a provider nothing is stored, so getPresenter for this page also falls back
            // to an empty presenter.
            return new EmptyOrangePresenter(pageType);
        }
        // The provider's result is stored and returned without a check.
        IOrangeAssistantPresenter iOrangeAssistantPresenter =  orangePresenterProvider.loadPresenter(context, pageType, args);
        iOrangeAssistantPresenterHashMap.put(pageType,
                new WeakReference<IOrangeAssistantPresenter>(iOrangeAssistantPresenter));
        return iOrangeAssistantPresenter;
    }

    /**
     * Returns "" when the bundle is null or the key is empty. Otherwise it returns
     * Bundle.getString, which yields null when the key is absent.
     */
    public static String getArgs(Bundle bundle, String key) {
        if (bundle != null && !TextUtils.isEmpty(key)) {
            return bundle.getString(key);
        }
        return "";
    }
}
