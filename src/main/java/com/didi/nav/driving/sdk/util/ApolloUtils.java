/*
 * Reads remote feature toggles and experiment parameters from Apollo and turns them into typed
 * settings with fallbacks. Most getters go through isToggleOpen, which needs a non-null toggle
 * that allows, or through getExperimentValue, which returns a caller default unless the toggle
 * allows and then reads the named parameter with a second default. Some getters post-process the
 * value: strings fall back when empty, numbers are parsed or scaled, and two compare the device
 * model against a comma-separated list. These methods keep no state of their own, so each call
 * asks Apollo again.
 */
package com.didi.nav.driving.sdk.util;

import android.text.TextUtils;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtils {

    /**
     * 智能停车推荐： apollo开关，默认为false
     */
    public static class ParkingRecommend {
        public boolean isAllow;
        public int eda_start;
        public int eda_end;
        public int retry_times;
        /**
         * Holds the parameter multiplied by 1000, so the default 3 is stored as 3000.
         */
        public int retry_duration;

        @Override
        public String toString() {
            return "ParkingRecommend{" +
                    "isAllow=" + isAllow +
                    ", eda_start=" + eda_start +
                    ", eda_end=" + eda_end +
                    ", retry_times=" + retry_times +
                    ", retry_duration=" + retry_duration +
                    '}';
        }
    }

    /**
     * Shared empty default for string parameters that have no fallback text.
     */
    private static final String DEFAULT_STRING_EMPTY_VALUE = "";

    private static final String MAX_CAR_COUNT_APOLLO_NAME = "self_driving_car_plate_manger_cars_count";

    // 限行提示
    private static final String GRAY_MAP_DRIVING_RESTRICTION = "gray_map_driving_restriction";

    public static boolean isDebugEnabled() {
        return isToggleOpen("self_driving_debug_enabled");
    }

    public static int getMaxCarCount() {
        return getExperimentValue(MAX_CAR_COUNT_APOLLO_NAME, "max_car_count", 5);
    }

    public static String getPlateNumContent() {
        // The experiment may deliver an empty string, so the default text is applied again after
        // the lookup.
        String content = getExperimentValue(GRAY_MAP_DRIVING_RESTRICTION, "status_content", "点击设置车牌，避开限行");
        return !TextUtils.isEmpty(content) ? content : "点击设置车牌，避开限行";
    }

    public static int getPlateNumFrequency() {
        return getExperimentValue(GRAY_MAP_DRIVING_RESTRICTION, "status_frequency", 1);
    }

    public static String getRestrictToggleContent() {
        // Same second fallback as getPlateNumContent, for the switch text.
        String content = getExperimentValue(GRAY_MAP_DRIVING_RESTRICTION, "switch_content", "点击打开开关，避开限行");
        return !TextUtils.isEmpty(content) ? content : "点击打开开关，避开限行";
    }

    public static int getRestrictToggleFrequency() {
        return getExperimentValue(GRAY_MAP_DRIVING_RESTRICTION, "switch_frequency", 1);
    }

    /**
     * 获取一次规划策略apollo开关
     */
    public static boolean getAllowChooseRoute() {
        return isToggleOpen("map_navi_hmi_choose_route");
    }

    public static boolean isShowLogoAndScaleView() {
        // Delegates to the class of the same name in com.didi.nav.ui.utils.
        return com.didi.nav.ui.utils.ApolloUtils.isShowLogoAndScaleView();
    }

    /**
     * 获取展示出行复盘scheme跳转距离阈值
     */
    public static int getDistanceThreshold(int defaultValue) {
        // Uses the same default whether the toggle is off or the parameter is missing.
        return getExperimentValue("self_driving_travel_review", "DistanceThreshold",
                defaultValue, defaultValue);
    }

    public static ParkingRecommend getParkingRecommend() {
        ParkingRecommend parkingRecommend = new ParkingRecommend();
        IToggle toggle = Apollo.getToggle("dolphin_parking_recommend");
        if (toggle.allow()) {
            parkingRecommend.isAllow = true;
            IExperiment experiment = toggle.getExperiment();
            parkingRecommend.eda_start = experiment.getParam("eda_start", 500);
            parkingRecommend.eda_end = experiment.getParam("eda_end", 100);
            parkingRecommend.retry_times = experiment.getParam("retry_times", 3);
            parkingRecommend.retry_duration = experiment.getParam("retry_duration", 3);
            // Scaled by 1000 after reading, so the default 3 becomes 3000.
            parkingRecommend.retry_duration = parkingRecommend.retry_duration * 1000;
        }

        return parkingRecommend;
    }

    /**
     * False when Apollo returns no toggle or when the toggle disallows.
     */
    public static boolean isToggleOpen(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    /**
     * Convenience overload that uses one default for both the disabled and the enabled case.
     */
    public static <T> T getExperimentValue(String toggleId, String config, T defaultValue) {
        return getExperimentValue(toggleId, config, defaultValue, defaultValue);
    }

    /**
     * defaultDisableValue is returned when the toggle is missing or off; defaultEnableValue is
     * used only when the toggle is on but lacks the parameter.
     */
    public static <T> T getExperimentValue(String toggleId, String configName, T defaultDisableValue, T defaultEnableValue) {
        IToggle toggle = Apollo.getToggle(toggleId);
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(configName, defaultEnableValue);
        }
        return defaultDisableValue;
    }

    private static int getApertureLimit(String key, int defaultValue) {
        // Read as a string and then parsed, so a malformed value such as "abc" or an empty string
        // falls back to the given default.
        String valueString = getExperimentValue("map_navi_hmi_aperture_control", key, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(valueString);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 15 unless the experiment supplies a different lower_limit; the upper limit defaults to 1000.
     */
    public static int getApertureLowerLimit() {
        return getApertureLimit("lower_limit", 15);
    }

    public static int getApertureUpperLimit() {
        return getApertureLimit("upper_limit", 1000);
    }

    /**
     * 是否使用服务端下发的到达目的地tts
     */
    public static boolean getUseArriveDestionTtsFromServer() {
        return isToggleOpen("name_and_destination_left_right");
    }

    public static boolean isRestoreNaviStateAfterKilled() {
        return isToggleOpen("self_driving_restore_navi_state_after_killed");
    }

    public static String getHomeNaviCardHomeCompanySettingUrl() {
        // Empty string when the toggle is off or has no url.
        return getExperimentValue("webview_homecompany_setting_url", "url", "");
    }

    /**
     * 是否支持上报图片加载时间
     */
    public static boolean getImageLoadTimeToggle() {
        return isToggleOpen("gray_dolphin_image_loading_time_toggle");
    }

    /**
     * 首页是否展示得到家公司信息
     */
    public static boolean isHomeCompanyEtaRainbowBarShow() {
        return isToggleOpen("gray_map_homepage_homecompanyinfo");
    }

    /**
     * 语音包优化
     */
    public static boolean getVoicePackToggle() {
        return isToggleOpen("gray_map_navi_guide_voicepack");
    }

    /**
     * 是否支持模拟定位
     */
    public static boolean isMockLocationEnabled() {
        return isToggleOpen("dophin_mock_location_enabled");
    }

    /**
     * 是否支持导航助手
     */
    public static boolean isAssistantGuideEnabled() {
        return isToggleOpen("gray_map_navi_assistant_guide");
    }

    /**
     * 获取导航助手配置文案
     */
    public static String getAssistantGuideMessage(String configName, String defaultValue) {
        return getExperimentValue("gray_map_navi_assistant_guide", configName, defaultValue);
    }

    /**
     * 首页微件是否跟地图走
     */
    public static boolean getMainWidgetWithMapToggle() {
        // Block list. When the toggle allows and os_models is empty, the feature is on for every
        // device. Otherwise it is on unless the model exactly equals one comma-separated entry;
        // entries are not trimmed, so in "A, B" the entry " B" never matches model B.
        IToggle toggle = Apollo.getToggle("gray_dolphin_main_widget_with_map");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String models = experiment.getParam("os_models", "");
            if (TextUtils.isEmpty(models)) {
                return true;
            }
            String model = null;
            // DeviceUtils is asked only once a context has been stored, and SystemUtil is the
            // fallback when that gives nothing.
            if (ContextStore.getContext() != null) {
                model = DeviceUtils.getModel();
            }
            if (TextUtils.isEmpty(model)) {
                model = SystemUtil.getModel();
            }
            String[] modelArray = models.split(",");
            for (String m : modelArray) {
                if (TextUtils.equals(model, m)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * APP输入框模式是否使用adjustNothing模式
     */
    public static boolean getHomeInputModeAdjustNothing() {
        IToggle tg = Apollo.getToggle("gray_dolphin_home_input_mode_adjust_nothing");
        // True only when the toggle is on and adjustNothing equals 1; a missing parameter reads as
        // 0.
        return tg != null && tg.allow() &&
                tg.getExperiment().getParam("adjustNothing", 0) == 1;
    }

    /**
     * 用海豚导航的开关
     */
    public static boolean getAllowHaitun() {
        // The boxed result is null-checked before unboxing. Only 1 turns the feature on, and 0 is
        // the default both ways.
        Integer allow = getExperimentValue("gray_map_navi_driver_usedolphin", "usedolphin", 0, 0);
        return allow != null && allow.intValue() == 1;
    }

    /**
     * 搜索界面工具栏高度开关
     */
    public static boolean getToolBarHeightToggle() {
        // Allow list, the opposite of getMainWidgetWithMapToggle. An empty os_models or no match
        // gives false, and only an exact match with the SystemUtil model gives true.
        IToggle toggle = Apollo.getToggle("gray_dolphin_search_result_tool_bar_height");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            String models = experiment.getParam("os_models", "");
            if (TextUtils.isEmpty(models)) {
                return false;
            }
            String model = SystemUtil.getModel();
            String[] modelArray = models.split(",");
            for (String m : modelArray) {
                if (TextUtils.equals(model, m)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取冷启动时间，默认是5，也可由Apollo设置
     */
    public static int getLaunchModeTime() {
        // Returns seconds; AppLaunchModel multiplies the value by 1000.
        return getExperimentValue("gray_dolphin_launch_molde", "launch_time", 5, 5);
    }

    /**
     * 路况层是否开启
     */
    public static boolean isTrafficLayerEnable() {
        return isToggleOpen("gray_dolphin_traffic_layer_switch");
    }

    public static String getFeedBackActUrl() {
        return getExperimentValue("passanger_haitun_fk_icon", "act_url", DEFAULT_STRING_EMPTY_VALUE, DEFAULT_STRING_EMPTY_VALUE);
    }

    public static boolean isIllegalParkingEnable() {
        return isToggleOpen("map_selfdriving_weiting_huidu");
    }

    public static boolean isAlongSearchEnable() {
        return isToggleOpen("gray_dolphin_along_search_switch");
    }

    public static String getMapThemeJson() {
        return getExperimentValue("gray_map_navi_yaw_maptheme", "theme", DEFAULT_STRING_EMPTY_VALUE);
    }

    /**
     * 获取路况地图皮肤个数
     */
    public static int getThemeMapPageCount() {
        return getExperimentValue("gray_map_selfdriving_thememap_pagecount", "count", 5);
    }

}
