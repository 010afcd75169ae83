/*
 * Bridges differences between OkHttp releases by reflection. The static block probes RequestBody
 * for isOneShot and isDuplex, reads the library version and sets needCallEnd when that version is
 * at most 3.14.0. getIsOneShot and getIsDuplex then return false whenever the probed method is
 * absent. createChain builds a RealInterceptorChain whose constructor arguments are chosen from
 * the constructor's parameter count, caching the constructor on its first call.
 */
package com.didiglobal.rabbit.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.RealInterceptorChain;

public class OkHttpUtil {

    private static String TAG = "OkHttpUtil";

    /**
     * Cached result of getOkVersion: null until the first lookup, then the version found or an
     * empty string, which is never retried.
     */
    static String okHttpVersion;

    private static Method isOneShotMethod;

    /**
     * Cached on the first createChain call together with chainParamLen.
     */
    static Constructor<?> chainConstructor;
    static Constructor<?> transmitterConstructor;

    //RealInterceptorChain 构造函数的参数个数，0 表示尚未获取
    static int chainParamLen;


    static {
        isOneShotMethodCheck();
        isDuplexMethodCheck();
        // Static blocks and field initializers run in textual order, so needCallEnd and
        // isDuplexMethod, declared below without initializers, keep what this block assigns;
        // giving either an initializer would overwrite it.
        getOkVersion();
        if (!TextUtils.isEmpty(okHttpVersion)) {
            // Stays false when no version could be read.
            needCallEnd = compareVersion(okHttpVersion, "3.14.0") <= 0;
        }
        chainParamLen = 0;
    }

    //OkHttp 版本不高于 3.14.0 时为 true
    static boolean needCallEnd;

    public static boolean isNeedCallEnd() {
        return needCallEnd;
    }

    public static String getOkVersion() {
        String userAgent = "";
        if (okHttpVersion != null) {
            return okHttpVersion;
        }

        try {
            Class<?> version = Class.forName("okhttp3.internal.Version");
            Method method = version.getDeclaredMethod("userAgent");
            userAgent = (String) method.invoke(null);
            // A value such as "okhttp/3.12.1" becomes "3.12.1".
            userAgent = userAgent.split("/")[1];
        } catch (Exception e) {
        }

        // Runs even when the method lookup succeeded, replacing its result if a userAgent field
        // also exists.
        try {
            Class<?> version = Class.forName("okhttp3.internal.Version");
            Field field = version.getDeclaredField("userAgent");
            userAgent = (String) field.get(null);
            userAgent = userAgent.split("/")[1];
        } catch (Exception e) {
        }
        // Last resort reads OkHttp.VERSION and uses it as is, without splitting.
        if (TextUtils.isEmpty(userAgent)) {
            try {
                Class<?> version = Class.forName("okhttp3.OkHttp");
                Field field = version.getDeclaredField("VERSION");
                userAgent = (String) field.get(null);
            } catch (Exception e) {
            }
        }

        okHttpVersion = userAgent != null ? userAgent : "";

        return okHttpVersion;
    }

    /**
     * Compares dotted versions segment by segment, first by segment length and then
     * lexicographically, so digit-only segments without leading zeros order numerically; if all
     * shared segments match, more segments is larger. For "3.12.1" against "3.14.0", "3" ties,
     * then "12" and "14" have equal length and compareTo gives -2, so the result is negative;
     * "3.9" against "3.14" is negative because "9" is shorter.
     */
    private static int compareVersion(String version1, String version2) {
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        while (index < minLen
                && (diff = version1Array[index].length() - version2Array[index].length()) == 0
                && (diff = version1Array[index].compareTo(version2Array[index])) == 0) {
            index++;
        }

        diff = (diff != 0) ? diff : version1Array.length - version2Array.length;
        return diff;
    }


    public static Interceptor.Chain createChain(Call fakeCall,
                                                List<Interceptor> fakeInterceptors,
                                                Request request,
                                                OkHttpClient client) throws Throwable {
        try {
            Interceptor.Chain fakeChain = null;
            // Zero means not yet looked up; only the first public constructor returned is used.
            if (chainParamLen == 0) {
                chainConstructor = RealInterceptorChain.class.getConstructors()[0];
                chainParamLen = chainConstructor.getParameterTypes().length;
            }

            int connectTimeout = client.connectTimeoutMillis();
            int readTimeout = client.readTimeoutMillis();
            int writeTimeout = client.writeTimeoutMillis();

            // Each branch passes arguments in the order of one constructor shape, with index 0 and
            // nulls for the remaining collaborators; the 9-parameter shape also needs a
            // Transmitter built from the client and call.
            if (chainParamLen == 11) {
                fakeChain = (RealInterceptorChain) chainConstructor.newInstance(
                        fakeInterceptors, null, null, null, 0,
                        request, fakeCall, null, connectTimeout,
                        readTimeout, writeTimeout);

            } else if (chainParamLen == 9) {
                if (transmitterConstructor == null) {
                    transmitterConstructor = Class.forName("okhttp3.internal.connection.Transmitter").getConstructors()[0];
                }
                Object transmitter = transmitterConstructor.newInstance(client, fakeCall);
                fakeChain = (RealInterceptorChain) chainConstructor.newInstance(
                        fakeInterceptors, transmitter, null, 0,
                        request, fakeCall, connectTimeout, readTimeout, writeTimeout);

            } else if (chainParamLen == 8) {
                fakeChain = (RealInterceptorChain) chainConstructor.newInstance(
                        fakeCall, fakeInterceptors, 0, null,
                        request, connectTimeout, readTimeout, writeTimeout);
            }
            // Null when the parameter count is none of 11, 9 or 8.
            return fakeChain;
        } catch (Throwable e) {
            // Printed and then rethrown unchanged, so callers still see the failure.
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Returns false when isOneShot is unavailable, the body is null or the invocation throws.
     */
    public static boolean getIsOneShot(RequestBody requestBody) {
        if (isOneShotMethod != null && requestBody != null) {
            try {
                return (boolean) isOneShotMethod.invoke(requestBody);
            } catch (Throwable e) {
                Logger.e(TAG, "getIsOneShot==false", e);
            }
        }
        return false;
    }

    /**
     * Called once from the static block; a missing method leaves isOneShotMethod null and is only
     * logged.
     */
    private static void isOneShotMethodCheck() {
        try {
            isOneShotMethod = RequestBody.class.getMethod("isOneShot");
        } catch (Throwable e) {
            Logger.e(TAG, "isOneShotMethodCheck==false", e);
        }
    }


    //RequestBody.isDuplex，不存在时为 null
    private static Method isDuplexMethod;


    /**
     * Follows the same fallback rules as getIsOneShot, for isDuplex.
     */
    public static boolean getIsDuplex(RequestBody requestBody) {
        if (isDuplexMethod != null && requestBody != null) {
            try {
                return (boolean) isDuplexMethod.invoke(requestBody);
            } catch (Throwable e) {
                Logger.e(TAG, "getIsDuplex==false", e);
            }
        }
        return false;
    }

    private static void isDuplexMethodCheck() {
        try {
            isDuplexMethod = RequestBody.class.getMethod("isDuplex");
        } catch (Throwable e) {
            Logger.e(TAG, "isDuplexMethodCheck==false", e);
        }
    }

}
