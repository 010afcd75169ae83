/*
 * Sets up the Hummer JS runtime and the payment HTTP layer as a process-wide singleton. init must
 * run before anything else. It registers a JS logger, a tracker, and an exception callback that
 * reports JS errors to the pay log, the pay tracker and Raven. It then starts PayHttpManager. The
 * default HTTP config accepts a TLS host only when it is on a host list read from the Apollo
 * config and also passes the platform's default hostname check. The singleton also holds the
 * classes to export and an optional JS init callback.
 */
package com.didi.payment.hummer;

import android.app.Application;

import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.hummer.trace.DefaultTrackerAdapter;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;

public class HummerBase {

    public static final String EVENT_ID = "hummer_base";
    public static final String EVENT_ERROR_NAME = "hummer_error";
    public static final String LOG_TAG = "HummerBase";

    private CustomJSInitCallback mCallback;
    private Set<Class> mExportClass;


    private HummerBase() {}

    public static HummerBase getInstance() {
        // The holder class creates the instance when getInstance is first called.
        return SingleHolder.sInstance;
    }

    public void init(Application application) {
        Hummer.init(application, new HummerConfig.Builder()
                .setNamespace("hummer_namespace_fin_cashier")
                .setJSLogger(new JSLogger.Logger() {
                    @Override
                    public void log(int level, String msg) {
                        PayLogUtils.i(LOG_TAG, "hummer-js", msg);
                    }
                })
                .setTrackerAdapter(new DefaultTrackerAdapter("YOUR_TRACKER_APP_ID", "1.0"))
                .setExceptionCallback(new ExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        PayLogUtils.e(LOG_TAG, "HummerBase", "js exception", e);
                        PayTracker.getTracker().createErrorEvent(EVENT_ERROR_NAME, "js exception", e.toString())
                                .level(0).exception(e).track();

                        //log to Raven too
                        UPRavenUtil.traceError("js exception", CommonUtil.reportException(e));
                    }
                }).builder());

        //init manager
        PayHttpManager.getInstance().init(application, getDefaultHttpConfig());
    }

    public static HttpConfig getDefaultHttpConfig() {
        return new HttpConfig.Builder()
                .setVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Both checks must pass, so a host on the list still has to match its
                        // certificate.
                        return isHostValid(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .setHeaders(new HashMap<String, String>()).build();
    }

    public static boolean isHostValid(String host) {
        // Reads the host list as a JSON array of URL strings. The third argument is the fallback
        // value.
        String hostValidList = ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "host_verify_list"
                , "[ \"https://pay.alpha.example\", \"https://pay.beta.example/web_wallet\" ]");
        if (hostValidList == null || hostValidList.isEmpty()) {
            return false;
        } else {
            try {
                JSONArray valid = new JSONArray(hostValidList);
                if (valid.length() == 0) {
                    return false;
                }
                for (int i = 0; i < valid.length(); i++) {
                    String url = valid.getString(i);
                    if (url == null || url.isEmpty()) {
                        continue;
                    }
                    if (url.equalsIgnoreCase(host) || host.equalsIgnoreCase(hostOf(url))) {
                        return true;
                    }
                }
                // Invalid JSON, or any other exception while parsing, also leads to false through
                // the empty catch below.
                return false;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private static String hostOf(String url) {
        try {
            // Returns null for an unparsable URL, and equalsIgnoreCase(null) is false, so such an
            // entry never matches.
            return new URI(url).getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static class SingleHolder {
        private static final HummerBase sInstance = new HummerBase();
    }


    /*************************导出类***********************/

    public void addExportClass(List<Class> classList) {
        // The set is created lazily, null classes are skipped, and the HashSet removes duplicates.
        if (classList == null || classList.isEmpty()) {
            return;
        }
        if (null == mExportClass) {
            mExportClass = new HashSet<>();
        }
        for (Class clazz : classList) {
            if (clazz == null) {
                continue;
            }
            mExportClass.add(clazz);
        }
    }

    public void addExportClass(Class clazz) {
        if (clazz == null) {
            return;
        }
        if (null == mExportClass) {
            mExportClass = new HashSet<>();
        }
        mExportClass.add(clazz);
    }

    public Set<Class> getExportClass() {
        // Returns null until a class has been added; otherwise returns the stored set itself, not
        // a copy.
        return mExportClass;
    }

    /*************************扩展***********************/

    public CustomJSInitCallback getJSInitCallback() {
        return mCallback;
    }

    public HummerBase setJSInitCallback(CustomJSInitCallback callback) {
        // Returns this so that calls can be chained after getInstance.
        mCallback = callback;
        return this;
    }
}
