/*
 * Sets up the shared upgrade SDK and starts its update checks. init must run before a check is
 * started: it sets the host, user and location suppliers, the channel and the download
 * notification texts. startCheckUpgradeSync and startCheckUpgradeASync start a check, and
 * releaseSDK calls the SDK's onDestroy. Each supplier is a lambda, so the ticket, phone, uid and
 * city are read when the SDK calls it, not when init runs.
 */
package com.garmetro.charge.utils;

import android.app.Activity;
import android.os.Build;

import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.garmetro.charge.R;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;

import java.util.HashMap;

public class UpgradeHelper {

    /**
     * Private constructor: the instance is obtained only through SingletonHolder in getInstance.
     */
    private UpgradeHelper() {}

    public static UpgradeHelper getInstance() {
        return SingletonHolder.getInstance(UpgradeHelper.class);
    }

    public void init() {
        UpgradeSDK upgradeSDK = UpgradeSDK.getInstance();
        // The host comes from the system property charge.upgrade.host when it is set; otherwise
        // the default URL is used.
        upgradeSDK.setHost(System.getProperty("charge.upgrade.host", "https://apm.upgrade.example"));
        upgradeSDK.setDiDiToken(() -> LoginController.getInstance().getTicket());
        // The city id is joined to "" to turn it into a string.
        upgradeSDK.setCityCode(() -> CFLocationManager.getInstance().getCityId() + "");
        upgradeSDK.setPhoneNumber(() -> LoginController.getInstance().getPhone());
        // Business id is always 0.
        upgradeSDK.setBusinessId(() -> 0);
        upgradeSDK.setUid(() -> LoginController.getInstance().getUid());
        HashMap<String, String> params = new HashMap<>();
        params.put("manufacturer", Build.MANUFACTURER);
        upgradeSDK.setCustomParams(params);
        upgradeSDK.setAppLanguage(() -> "zh-CN");
        upgradeSDK.setChannel("xjcd");
        // Notification shown while a new version downloads: the launcher icon, the text "新版本下载"
        // ("new version download"), an app upgrade title and an empty ticker.
        upgradeSDK.setNotifyParams(new UpgradeConfig.IGetNotifyParams() {

            @Override
            public int getIconId() {
                return R.mipmap.ic_launcher;
            }

            @Override
            public String getNotifyText() {
                return "新版本下载";
            }

            @Override
            public String getNotifyTicker() {
                return "";
            }

            @Override
            public String getNotifyTitle() {
                return "蓝莓充电App版本升级";
            }
        });
    }

    /**
     * Calls AsyncInitImmediately without a delay and passes checkOnly through unchanged. A null
     * activity does nothing.
     */
    public void startCheckUpgradeSync(Activity activity, boolean checkOnly) {
        if(activity != null) {
            UpgradeSDK.getInstance().AsyncInitImmediately(activity, checkOnly);
        }
    }

    /**
     * @param delayTime : 启动升级延时
     */
    public void startCheckUpgradeASync(Activity activity, long delayTime) {
        // delayTime is passed through unchanged; its unit is defined by the SDK's AsyncInit.
        if(activity != null) {
            UpgradeSDK.getInstance().AsyncInit(activity, delayTime);
        }
    }


    public void releaseSDK(){
        UpgradeSDK.getInstance().onDestroy();
    }

}
