package com.didi.thanos.weex.manager;

import android.text.TextUtils;

import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosConstants;
import com.didi.thanos.weex.util.UriUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed bundle modules (module code -> ThanosBundle) and the page URLs they serve. A
 * module is a folder with its scripts and an info.conf:
 * {"module_code","module_name","version","auto_downgrade","cache_type",
 *  "urls":[{"url": page URL, "path": script in the folder, "remote": script URL, "params":{..}}]}
 */
public final class ThanosBundleManager {
    /**
     * Module code to its latest parsed bundle. Parsing a module again replaces the old version.
     */
    private static final Map<String, ThanosBundle> sBundles = new ConcurrentHashMap<>();
    private static final List<ILoadListener> sListeners = new CopyOnWriteArrayList<>();
    /** Pages opened by URL from the debug tools (ThanosHook puts them here), keyed by the URL without its query. */
    private static final ConcurrentHashMap<String, ThanosBundle> sUrlToBundleMap = new ConcurrentHashMap<>();

    private ThanosBundleManager() {
    }

    public static Map<String, ThanosBundle> getBundles() {
        return sBundles;
    }

    /** The module that serves this page URL, or null. */
    public static ThanosBundle getBundleByOriginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Pages opened from the debug tools take precedence over installed modules.
        ThanosBundle debugBundle = sUrlToBundleMap.get(UriUtil.getKey(url));
        if (debugBundle != null) {
            return debugBundle;
        }
        // When two modules serve the same URL, the winner depends on map iteration order, which is
        // not fixed.
        for (ThanosBundle bundle : sBundles.values()) {
            if (bundle.getBundleByUrl(url) != null) {
                return bundle;
            }
        }
        return null;
    }

    /** The script for this page URL: the installed file, else its remote URL; null when no module serves it. */
    public static String getBundleUrlByUrl(String url) {
        ThanosBundle bundle = getBundleByOriginUrl(url);
        if (bundle == null) {
            return null;
        }
        ThanosBundle.BundleUrl bundleUrl = bundle.getBundleByUrl(url);
        String local = bundleUrl.getLocalPath();
        // The local script is used only when its file exists.
        if (!TextUtils.isEmpty(local) && new File(local).isFile()) {
            return local;
        }
        String remote = bundleUrl.getRemotePath();
        // A page opened from the debug tools has only its update path, the URL to load.
        return TextUtils.isEmpty(remote) ? bundleUrl.getUpdatePath() : remote;
    }

    /** Reads a module folder's info.conf and makes the module available to pages. */
    public static ThanosBundle parseModuleFromDir(File dir) throws Exception {
        File conf = new File(dir, ThanosConstants.LOCAL_CONFIG_NAME);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8));
        ThanosBundle bundle = new ThanosBundle();
        // A missing module_code throws, and the module is not loaded.
        bundle.setThanosIdentifier(json.getString("module_code"));
        // The name defaults to the code, and the integer flags below default to 0.
        bundle.setModuleName(json.optString("module_name", bundle.getThanosIdentifier()));
        bundle.setAutoDowngrade(json.optInt("auto_downgrade"));
        bundle.setCacheType(json.optInt("cache_type"));
        bundle.setIsIncrement(json.optInt("is_increment"));
        bundle.setBaseDir(dir);
        JSONArray urls = json.optJSONArray("urls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            JSONObject item = urls.getJSONObject(i);
            ThanosBundle.BundleUrl bundleUrl = new ThanosBundle.BundleUrl();
            String path = item.optString("path");
            if (!TextUtils.isEmpty(path)) {
                // Paths in info.conf are relative to the module folder.
                bundleUrl.setLocalPath(new File(dir, path).getAbsolutePath());
            }
            // Absent keys give null rather than an empty string.
            bundleUrl.setRemotePath(item.optString("remote", null));
            bundleUrl.setSignature(item.optString(ThanosConstants.THANOS_SIGNATURE_KEY, null));
            JSONObject params = item.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    bundleUrl.addParams(key, params.optString(key));
                }
            }
            // An entry without "url" throws and drops the whole module. Keys go through
            // UriUtil.getKey, as lookups do, so they match.
            bundle.addBundleUrl(UriUtil.getKey(item.getString("url")), bundleUrl);
        }
        // The bundle is published before listeners run, so they see it in getBundles().
        sBundles.put(bundle.getThanosIdentifier(), bundle);
        LogUtil.log("thanos module loaded: " + bundle.getThanosIdentifier() + " from " + dir);
        // Listeners are called on the parsing thread. The copy-on-write list lets a listener
        // remove itself while being notified.
        for (ILoadListener listener : sListeners) {
            listener.onBundleLoaded(bundle);
        }
        return bundle;
    }

    public static void registerLoadListener(ILoadListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeLoadListener(ILoadListener listener) {
        sListeners.remove(listener);
    }
}
