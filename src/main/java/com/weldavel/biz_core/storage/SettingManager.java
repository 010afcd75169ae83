package com.weldavel.biz_core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldavel.biz_core.model.Constants;
import com.weldavel.biz_core.utils.UIUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide store for a few app settings in the oil_setting preferences file. The instance is
 * created eagerly, but the SharedPreferences is opened lazily by checkValid. Every accessor calls
 * checkValid first, so the app context must be available by the first get or set. Badge versions
 * accumulate in a string set; every other value is a single key with a fixed default.
 */
public class SettingManager {
    public static final String SETTING_NAME = "oil_setting";
    private static final SettingManager ourInstance = new SettingManager();

    private SharedPreferences mSharedPreferences;

    public static SettingManager getInstance() {
        return ourInstance;
    }

    private static Context sContext;

    /**
     * Opens the preferences file once and then reuses it. sContext is static, so once resolved it
     * is shared by all later calls.
     */
    private void checkValid() {
        if (mSharedPreferences == null) {
            if (sContext == null) {
                sContext = UIUtils.getApp();
            }
            mSharedPreferences = sContext.getSharedPreferences(SETTING_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public void setBadgeVersion(String version) {
        checkValid();

        // 复制一份，SharedPreferences 返回的集合不能直接修改
        Set<String> stringSet = new HashSet<>(mSharedPreferences.getStringSet(Name.BADGE_VERSION, new HashSet<String>()));
        // Adding a version that is already present leaves the set unchanged, although the set is
        // still written back.
        stringSet.add(version);
        mSharedPreferences.edit().putStringSet(Name.BADGE_VERSION, stringSet).apply();
    }

    public Set<String> getBadgeVersion() {
        checkValid();
        // Returns the set held by SharedPreferences itself, so callers must not modify it.
        return mSharedPreferences.getStringSet(Name.BADGE_VERSION, new HashSet<String>());
    }

    public int getLocalPrivacyVersion() {
        checkValid();
        // Defaults to -1 when no version has been stored.
        return mSharedPreferences.getInt(Name.PRIVATE_VERSION, -1);
    }

    public void setLocalPrivacyVersion(int version) {
        checkValid();
        mSharedPreferences.edit().putInt(Name.PRIVATE_VERSION, version).apply();
    }

    public void setRefusePermission(boolean value) {
        checkValid();
        mSharedPreferences.edit().putBoolean(Name.REFUSE_PERMISSION, value).apply();
    }

    public boolean getRefusePermission() {
        checkValid();
        return mSharedPreferences.getBoolean(Name.REFUSE_PERMISSION, false);
    }


    public int getBizLine() {
        checkValid();
        return mSharedPreferences.getInt(Name.BIZ_LINE, Constants.BIZ_NULL);
    }

    public void setBizLine(int bizLine) {
        checkValid();
        mSharedPreferences.edit().putInt(Name.BIZ_LINE, bizLine).apply();
    }

    interface Name {

        String BIZ_LINE = "BIZ_LINE";

        String REFUSE_PERMISSION = "REFUSE_PERMISSION";

        String BADGE_VERSION = "BADGE_VERSION";

        String PRIVATE_VERSION = "PRIVATE_VERSION";
    }

}
