/*
 * Holds process-wide settings for the upgrade SDK as mutable public static fields. It also
 * declares single-method provider interfaces that the host app implements to supply values on
 * demand, such as user id, phone, city, coordinates, token and language. Provider fields start as
 * null, so any code reading them must handle an unset provider.
 */
package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.view.IUpgradeDialog;

import java.util.Map;

public class UpgradeConfig {
    /**
     * Defaults to 2, but as a non-final static field it can be changed at runtime by any caller.
     */
    public static int RETRY_TIMES = 2;
    /**
     * No initializer, so this is 0.0 until set.
     */
    public static double defaultDialogWidthRate;
    public static IUpgradeDialog iUpgradeDialog;
    /**
     * Unlike the provider fields, channel defaults to an empty string, not null.
     */
    public static String channel = "";
    //控制Dialog内进度条是否展示
    public static boolean isShowUpgradeDialogBarProgress;
    //自定义字段
    public static Map<String, String> customParam;
    public static IGetNotifyParams iGetNotifyParams;
    public static IGetBusinessName iGetBusinessName;
    public static IGetBusinessId iGetBusinessId;
    public static IGetCityId iGetCityId;
    public static IGetLatitude iGetLatitude;
    public static IGetLongitude iGetLongitude;
    /**
     * Also defaults to an empty string, so an unset host reads as empty rather than null.
     */
    public static String host = "";
    public static IGetDidiToken iGetDidiToken;
    public static IGetLanguage iGetLanguage;
    public static IGetPhone iGetPhone;

    public static IGetUid iGetUid;

    public interface IGetUid {
        String getDidiPassengerUid();
    }
    public interface IGetPhone {
        /**
         * 获取 手机号
         */
        String getPhone();

    }

    public interface IGetCityId {
        String getCityId();
    }

    public interface IGetNotifyParams {
        String getNotifyTicker();
        String getNotifyTitle();
        String getNotifyText();
        int getIconId();
    }
    public interface IGetBusinessName {
        String getBusinessName();
    }

    public interface IGetBusinessId {
        int getBusinessId();
    }

    public interface IGetDidiToken {
        String getDidiToken();
    }

    public interface IGetLatitude {
        String getLatitude();
    }

    public interface IGetLongitude {
        String getLongitude();
    }

    public interface IGetLanguage {
        String getAppLanguage();
    }

}
