/*
 * Reads Apollo feature toggles and their experiment parameters and turns them into the booleans,
 * ints, strings or YawConfig that navigation code asks for. Each method looks up a toggle by key.
 * When the toggle allows, it reads a named param from the toggle's experiment with a local
 * default. When it does not, it returns that same default. Only isShowCustomStatusBar wraps its
 * lookup in a try/catch, logging any exception and returning false. The methods share no state, so
 * they can be called in any order.
 */
package com.didi.nav.sdk.common.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo开关管理类
 */
public class MapNavApollo {

    private static final String TAG = "MapNavApollo";

    /**
     * 一键举报埋点控制
     */
    private static final String ONE_KEY_REPORT_APOLLO_CONTROL = "bts_navi_one_key_report_control";

    /**
     * 昼夜模式改造
     */
    private static final String MAP_NAVI_HMI_DAY_NIGHT_CHANGETIME = "map_navi_hmi_day_night_changetime";


    /**
     * 自定义状态栏开关
     *
     * @return
     */
    public static boolean isShowCustomStatusBar() {

        // Stays false unless the toggle is on and show_self_design is exactly 1; a caught
        // exception also leaves it false.
        boolean allow = false;

        try {
            IToggle toggle = Apollo.getToggle("hawaii_navi_hmi_status_bar");

            if (toggle != null && toggle.allow()) {

                IExperiment exp = toggle.getExperiment();

                int i = exp.getParam("show_self_design", 0);

                if (i == 1) {
                    allow = true;
                }
            }

        } catch (Exception e) {
            MR2Log.i("ApolloControl", "isShowCustomStatusBar e:" + e.toString());
        }

        // Logged on every path, including after the catch, so the log always shows the value
        // actually returned.
        MR2Log.i("ApolloControl", "isShowCustomStatusBar:" + allow);

        return allow;
    }

    /**
     * Mutable holder that getYawConfig fills; the field initializers are the values kept when the
     * experiment lacks a param, and toString leaves out dia_version.
     */
    public static class YawConfig {

        public boolean isAllow = true;
        public int confidence1 = 90;
        public int confidence2 = 75;

        public int tips_con1_toast = 1;
        public int tips_con2_window = 1;
        public int tips_con2_voice = 1;

        /**
         * Stays 0 unless the second toggle, hw_navi_mm_config, is also on and serves a value.
         */
        public int dia_version;

        @Override
        public String toString() {
            return "YawConfig isAllow:" + isAllow + ", con1:" + confidence1 + ", con2:" + confidence2
                    + ", tips1:" + tips_con1_toast
                    + ", tips2w:" + tips_con2_window
                    + ", tips2v:" + tips_con2_voice;
        }
    }

    /**
     * 偏航判定相关配置
     *
     * @return
     */
    public static YawConfig getYawConfig() {

        // A new object per call, so a caller can change its copy without affecting later calls.
        YawConfig cfg = new YawConfig();

        IToggle toggle = Apollo.getToggle("hw_navi_main_side_yaw_config");

        if (toggle != null && toggle.allow()) {
            cfg.isAllow = true;

            IExperiment exp = toggle.getExperiment();

            // Each param falls back to the current field value, e.g. an experiment serving only
            // confidence1=80 gives confidence1 80 while confidence2 stays 75 and the tips stay 1.
            cfg.confidence1 = exp.getParam("confidence1", cfg.confidence1);
            cfg.confidence2 = exp.getParam("confidence2", cfg.confidence2);

            cfg.tips_con1_toast = exp.getParam("tips_con1_toast", cfg.tips_con1_toast);
            cfg.tips_con2_window = exp.getParam("tips_con2_window", cfg.tips_con2_window);
            cfg.tips_con2_voice = exp.getParam("tips_con2_voice", cfg.tips_con2_voice);

            // Read only inside the first branch, so if the main toggle is off dia_version stays 0
            // even when this toggle is on.
            IToggle sdkToggle = Apollo.getToggle("hw_navi_mm_config");
            if (sdkToggle != null && sdkToggle.allow()) {
                cfg.dia_version = sdkToggle.getExperiment().getParam("dia_version", cfg.dia_version);
            }

        } else {
            // The confidences and tips keep their initializer values here, so isAllow is the only
            // way to tell defaults from served values.
            cfg.isAllow = false;
        }

        return cfg;
    }

    /**
     * 逆行黄条提示是否开启
     *
     * @return true：开启 false:关闭
     */
    public static boolean getYwRetroGradeTipsEnable() {
        IToggle toggle = Apollo.getToggle("map_navi_yaw_retrograde");
        // Short-circuit: the experiment is read only when the toggle allows, and only a
        // tips_enable of exactly 1 gives true.
        return toggle.allow()
                && toggle.getExperiment().getParam("tips_enable", 0) == 1;
    }

    /**
     * 导航语音上报开关
     *
     * @return
     */
    public static boolean navVoiceUpload() {
        // The result is the toggle's allow() state alone; no experiment param is read.
        return Apollo.getToggle("didi_nav_voice_upload").allow();
    }

    /**
     * 放大图展示开关
     *
     * @return
     */
    public static boolean navEnlargeImgShow() {
        return Apollo.getToggle("gray_navi_enlargeimg_show_sampling").allow();
    }

    /**
     * 导航播报状态toast提示是否可用
     *
     * @return
     */
    public static boolean isNavTtsToastShow() {
        return Apollo.getToggle("nav_tts_toast_show").allow();
    }

    /**
     * Returned both when the toggle is off and when the experiment has no oneWordCostTime param.
     */
    private static final int DEFAULT_ONEWORDCOSTTIME = 270;

    /**
     * 导航语音语速管控
     *
     * @return
     */
    public static int getOneWordCostTime() {
        IToggle toggle = Apollo.getToggle("Hawaii_voice_sdk_speed");
        if (toggle.allow()) {
            IExperiment exp = toggle.getExperiment();
            return exp.getParam("oneWordCostTime", DEFAULT_ONEWORDCOSTTIME);
        }
        return DEFAULT_ONEWORDCOSTTIME;
    }

    /**
     * ck 重置上报开关
     */
    public static boolean getResetCkReport() {
        return Apollo.getToggle("map_nav_reset_ck_apollo").allow();
    }

    /**
     * 获取手机当前位置开关
     */
    public static boolean getCurrentLocationNew() {
        // Shares its key with getCurrentLocationNewTime: this reports whether the toggle is on,
        // that one reads its time param.
        return Apollo.getToggle("get_current_location_new").allow();
    }

    /**
     * 获取手机当前位置超时时间
     */
    public static int getCurrentLocationNewTime() {
        // 30 comes back when the toggle is off, the experiment is null or the param is missing;
        // this is the only method that null-checks the experiment.
        int time = 30;
        IToggle toggle = Apollo.getToggle("get_current_location_new");
        if (toggle.allow()){
            IExperiment exp = toggle.getExperiment();
            if (exp!= null) {
                time = exp.getParam("time", 30);
            }
        }
        return time;
    }

    /**
     * 助手场景下是否屏蔽导航语音播报
     *
     * @return
     */
    public static boolean getIsShieldVoiceBroadcastInAssistant() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_didi_assistant_shield");
        return toggle.allow()
                && toggle.getExperiment().getParam("is_enable", 0) == 1;
    }

    /**
     * 是否允许从网络获取日出日落时间
     * @return
     */
    public static boolean getTwilightFromNet(){
        // Three methods share this key: this one reports on/off, while getSunriseExtra and
        // getSunsetExtra read string params from the same experiment.
        return Apollo.getToggle(MAP_NAVI_HMI_DAY_NIGHT_CHANGETIME).allow();
    }

    /**
     * 获取日出时间
     * @return
     */
    public static String getSunriseExtra(){
        IToggle toggle = Apollo.getToggle(MAP_NAVI_HMI_DAY_NIGHT_CHANGETIME);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // The served string is returned unparsed, and "10" is the fallback both when the
            // toggle is off and when the param is missing.
            return experiment.getParam("sunrise_time", "10");
        }
        return "10";
    }

    /**
     * 获取日落时间
     * @return
     */
    public static String getSunsetExtra(){
        IToggle toggle = Apollo.getToggle(MAP_NAVI_HMI_DAY_NIGHT_CHANGETIME);
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam("sunset_time", "10");
        }
        return "10";
    }

    /**
     * 是否展示车速蒙层动画
     * @return
     */
    public static boolean isShowNavSpeedMaskAnim(){
        boolean isShow = false;
        IToggle toggle = Apollo.getToggle("android_nav_speed_control");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // Only the value 1 turns the animation on; the default 0 and any other int leave it
            // off.
            int isShowMaskAnim = experiment.getParam("show_mask_anim", 0);
            if(isShowMaskAnim==1) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * 一键举报埋点Apollo开关
     * @return
     */
    public static boolean isReportControlApolloOpen() {
        IToggle toggle = Apollo.getToggle(ONE_KEY_REPORT_APOLLO_CONTROL);
        return toggle.allow();
    }

    /**
     * 获取当前路由动态展现时间
     * @return
     */
    public static int getDynamicViewShowTime() {
        // Shares its toggle with getDynamicViewShowPosition; with the toggle off or the param
        // missing, time comes back as 0 and position as 1.
        IToggle toggle = Apollo.getToggle("navi_first_route_avoidjam_btn_exp");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam("btn_swtime", 0);
        }
        return 0;
    }

    /**
     * 获取当前路由动态展现位置
     * @return
     */
    public static int getDynamicViewShowPosition() {
        IToggle toggle = Apollo.getToggle("navi_first_route_avoidjam_btn_exp");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam("timer_position", 1);
        }
        return 1;
    }

    /**
     * 导航界面logo View 裁剪 开关
     */
    public static boolean isShowLogoAndScaleView() {
        return Apollo.getToggle("gray_map_logo_view").allow();
    }

    /**
     * 是否允许地图渲染裁剪控制
     */
    public static boolean getAllowMapRenderClipControl() {
        // 默认关闭绘制裁剪
        boolean isAllow = false;
        IToggle toggle = Apollo.getToggle("hawaii_ios_map_render_clip_control");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            // The param is a string, so only an exact "1" enables clipping; "true" or " 1" leave
            // it false.
            String isEnable = experiment.getParam("isEnable", "0");
            isAllow = isEnable.equals("1");
        }
        return isAllow;
    }

    /**
     * 是否允许超速动画
     */
    public static boolean getAllowNaviOverspeedAnim() {
        return Apollo.getToggle("gray_map_navi_overspeed").allow();
    }

}
