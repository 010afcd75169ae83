/*
 * Stand-in for the upgrade SDK (package com.didichuxing.upgrade.common has no first-commit source): written from the app's callers.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.os.Build;

import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of an upgrade check: app, version, device, user and place, from
 * UpgradeConfig's providers.
 */
public class ParameterHelper {

    private static final ParameterHelper INSTANCE = new ParameterHelper();
    private final Map<String, String> mParams = new HashMap<>();

    private ParameterHelper() {
    }

    public static ParameterHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the current values; call before each check. */
    public synchronized void initParameter(Context context) {
        mParams.clear();
        mParams.put("package_name", context.getPackageName());
        mParams.put("version", SystemUtil.getVersionName());
        mParams.put("version_code", String.valueOf(SystemUtil.getVersionCode()));
        mParams.put("channel", UpgradeConfig.channel == null ? "" : UpgradeConfig.channel);
        mParams.put("os", "android");
        mParams.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        mParams.put("model", Build.MODEL == null ? "" : Build.MODEL);
        put("uid", UpgradeConfig.iGetUid == null ? null : UpgradeConfig.iGetUid.getDidiPassengerUid());
        put("phone", UpgradeConfig.iGetPhone == null ? null : UpgradeConfig.iGetPhone.getPhone());
        put("token", UpgradeConfig.iGetDidiToken == null ? null : UpgradeConfig.iGetDidiToken.getDidiToken());
        put("city_id", UpgradeConfig.iGetCityId == null ? null : UpgradeConfig.iGetCityId.getCityId());
        put("lat", UpgradeConfig.iGetLatitude == null ? null : UpgradeConfig.iGetLatitude.getLatitude());
        put("lng", UpgradeConfig.iGetLongitude == null ? null : UpgradeConfig.iGetLongitude.getLongitude());
        put("lang", UpgradeConfig.iGetLanguage == null ? null : UpgradeConfig.iGetLanguage.getAppLanguage());
        put("business", UpgradeConfig.iGetBusinessName == null ? null : UpgradeConfig.iGetBusinessName.getBusinessName());
        if (UpgradeConfig.iGetBusinessId != null) {
            mParams.put("business_id", String.valueOf(UpgradeConfig.iGetBusinessId.getBusinessId()));
        }
        if (UpgradeConfig.customParam != null) {
            mParams.putAll(UpgradeConfig.customParam);
        }
    }

    private void put(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
    }

    public synchronized Map<String, String> getParam() {
        return new HashMap<>(mParams);
    }
}
