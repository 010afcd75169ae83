/*
 * Reads feature switches and experiment parameters from Apollo. The boolean getters return whether
 * a named toggle allows the feature. The value getters go through getExperimentValue. It returns
 * the caller's control value when the toggle is missing or off. Otherwise it asks the experiment's
 * getParam for the key, passing a second default.
 */
package com.didi.nav.ui.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 配置灰度条件工具类
 */
public class ApolloUtils {
    public static final int COUNTRYID_CHINA = 86;//中国的countryid是86

    private static final String LOGO_AND_SCALE_TOGGLE_NAME = "gray_map_logo_view";

    private static final String GRAY_MAP_RECOVERNAVI_TIME = "gray_map_recovernavi_time";

    private static final String HAWAII_ACCIDENT_BUBBLE_SHOW = "hawaii_accident_bubble_show";

    public static boolean isNeedOpenTrack() {
        return Apollo.getToggle("tracksdk_use_4_driving_map_navi").allow();
    }

    public static boolean reportWhenStartByTenSeconds() {
        return Apollo.getToggle("gulf_map_report_navi_route_exist_sw").allow();
    }

    public static boolean isShowLogoAndScaleView() {
        return Apollo.getToggle(LOGO_AND_SCALE_TOGGLE_NAME).allow();
    }

    public static boolean getAllowNaviServiceArea() {
        return Apollo.getToggle("gray_map_navi_servicearea").allow();
    }

    public static int getRestoreNaviRecordIntervalMills() {
        // The experiment stores seconds: the default of 3 gives 3000 ms, and an experiment value
        // of 5 gives 5000.
        int interval = getExperimentValue(GRAY_MAP_RECOVERNAVI_TIME, "record_interval_s", 3);
        return interval * 1000;
    }

    public static String getAccidentBubbleDefaultLine1() {
        // Used when the toggle is off; getAccidentBubbleDefaultLine2 below works the same way.
        return getExperimentValue(HAWAII_ACCIDENT_BUBBLE_SHOW, "bubble_default_line1", "前方发生");
    }

    public static String getAccidentBubbleDefaultLine2() {
        return getExperimentValue(HAWAII_ACCIDENT_BUBBLE_SHOW, "bubble_default_line2", "交通事故");
    }

    public static boolean getAllowDiDiNavigatioV2() {
        return Apollo.getToggle("didi_navigation_v2_switch").allow();
    }

    /**
     * 获取实验组参数
     *
     * @param toggleName     开关名
     * @param key            实验组字段
     * @param defaultValue   对照组值
     * @param defaultExpOper 取不到实验组值时的默认值
     * @param <T>            泛型
     * @return 实验组或对照组值，根据开关控制
     */
    public static <T> T getExperimentValue(String toggleName, String key, T defaultValue, T defaultExpOper) {
        IToggle toggle = Apollo.getToggle(toggleName);
        T result = defaultValue;
        // A null toggle is treated like a disallowed one, so the control value is returned.
        if (toggle != null && toggle.allow()) {
            result = toggle.getExperiment().getParam(key, defaultExpOper);
        }
        return result;
    }

    /**
     * 获取实验组参数
     *
     * @param toggleName   开关名
     * @param key          实验组字段
     * @param defaultValue 默认值
     * @param <T>          泛型
     * @return 实验组或对照组值，根据开关控制
     */
    public static <T> T getExperimentValue(String toggleName, String key, T defaultValue) {
        // Uses one value both as the control value and as the fallback passed to getParam.
        return getExperimentValue(toggleName, key, defaultValue, defaultValue);
    }
}
