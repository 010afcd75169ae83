/*
 * Abstract base that supplies app, build, system and device details for the four generator
 * interfaces. Each getter delegates to SystemUtil, SecurityUtil, SUUIDHelper or WsgSecInfo and
 * adds no caching or checks. Subclasses must provide getStoreKeys and may override the other
 * getters.
 */
package com.didi.sdk.nation;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

public abstract class AppFrameDataGenerator implements AppDataGenerator, BuildDataGenerator,
        SystemDataGenerator, DeviceDataGenerator {


    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getVersion() {
        return SystemUtil.getVersionName();
    }

    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getMac() {
        return SystemUtil.getMacSerialno();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();
    }

    @Override
    public String getAndroidID() {
        return SystemUtil.getAndroidID();
    }

    @Override
    public String getSUUID() {
        // The SUUID comes from SUUIDHelper, while UUID and device id come from SecurityUtil, so
        // these ids are separate values.
        return SUUIDHelper.getDiDiSUUID();
    }

    @Override
    public String getUUID() {
        return SecurityUtil.getUUID();
    }

    @Override
    public String getDeviceID() {
        return SecurityUtil.getDeviceId();
    }

    @Override
    public String getOS() {
        // The OS version is taken from WsgSecInfo, not SystemUtil like most other getters.
        return WsgSecInfo.osVersion();
    }

    @Override
    public String getBrand() {
        return SystemUtil.getBrand();
    }

    @Override
    public String getModel() {
        return SystemUtil.getModel();
    }

    @Override
    public String getNetWorkType() {
        return SystemUtil.getNetworkType();
    }

    @Override
    public String getLang() {
        // Returns empty, so language is blank unless a subclass overrides this.
        return "";
    }

    public abstract String[] getStoreKeys();
}
