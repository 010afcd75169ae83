/*
 * Registers a debug bundle for a URL, then opens a page activity on it. startThanosDebugActivity
 * reads the private static URL-to-bundle map by reflection and stores a ThanosBundle keyed by
 * getKey of the URL. It then starts the configured activity with the URL plus "_thanos=1"; any
 * exception is only logged.
 */
package com.didi.thanos.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.ThanosPageActivity;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.model.ThanosBundle;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public class ThanosHook {


    static void startThanosDebugActivity(Context context, String data) {

        try {

            // field.get(null) works because the field is static; if the class or field cannot be
            // found, the exception goes to the catch below and nothing is launched.
            Class<?> clazz = Class.forName("com.didi.thanos.weex.manager.ThanosBundleManager");
            //获取类的实例域。参数name：表示要获取成员变量的名字
            Field field = clazz.getDeclaredField("sUrlToBundleMap");
            //暴力反射、解除私有限定
            field.setAccessible(true);
            //获取变量名sUrlToBundleMap对应的值
            ConcurrentHashMap<String, ThanosBundle> sUrlToBundleMap = (ConcurrentHashMap<String, ThanosBundle>) field.get(null);

            ThanosBundle bundle = new ThanosBundle();
            ThanosBundle.BundleUrl bundleUrl = new ThanosBundle.BundleUrl();
            bundleUrl.setUpdatePath(data);
            bundle.getUrlList().put(getKey(data), bundleUrl);
            sUrlToBundleMap.put(getKey(data), bundle);


            Class<?> zeusActivityClass = ThanosPageActivity.class;
            ThanosContext thanosContext = ThanosManager.getInstance().getThanosContext();
            // A ThanosContext that names its own activity class overrides the ThanosPageActivity
            // default.
            if (null != thanosContext && null != thanosContext.getThanosActivityClass()) {
                zeusActivityClass = thanosContext.getThanosActivityClass();
            }

            Intent intent = new Intent(context, zeusActivityClass);
            intent.setData(Uri.parse(data).buildUpon().appendQueryParameter("_thanos", "1").build());
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ThanosHook", "startThanosDebugActivity error", e);
        }

    }


    public static String getKey(String url) {
        // Null or empty input gives "", and a URL without "?" is returned whole.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.indexOf("?");
        if (index == -1) {
            return url;
        }
        return url.substring(0, index);
    }
}
