/*
 * Reads the voice feature toggles and their experiment parameters through one shared
 * ApolloDelegate. Each getter fetches the cached toggle for a key. If the toggle allows, it reads
 * one named parameter from the toggle's experiment; otherwise it returns a fixed fallback of 0,
 * "", false or the caller's default. The public static final fields are computed once, when the
 * class is first initialized, so they keep that first reading. The public methods query the toggle
 * again on every call.
 */
package com.didi.hawaii.navvoice;

import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.dmap.apollo.ApolloDelegate;

public final class VoiceApollo {

    /**
     * This must stay declared above the derived fields. Static initializers run in textual order,
     * so the getters called by the field initializers need sApollo already set, or they would
     * dereference null.
     */
    private static final ApolloDelegate sApollo = new ApolloDelegate();

    private static final String IS_IFLYTECH_PERFORMENCE_REPORT = "dolphin_map_play_voice_omega_report";
    private static final String GRAY_MAP_NAVI_GUIDE_SWEET = "gray_map_navi_guide_sweet";
    private static final String GRAY_MAP_NAVI_HOMOPHONES_REPLACE = "gray_map_navi_homophones_replace";
    /**
     * This one key is shared by isReplaceDefaultVoicePkg and by the two generic getters that take
     * a caller-supplied key.
     */
    private static final String GRAY_MAP_NAVI_GUIDE_DEFAULT_VOICE_REPLACE = "map_navi_voice_standard_tts_download_update";
    private static final String IS_DOWN_VOICE_MP3_DATA = "gray_map_navi_guide_voicemp3_download";
    private static final String IS_USE_VOICE_PACKAGE = "gray_map_navi_guide_voicepack";
    /**
     * Both new-year methods read this key: one reads the toggle state and the other reads its
     * ruleFile parameter.
     */
    private static final String SPRING_FESTIVAL_VOICE_REPLACE = "gray_map_navi_guide_Custommp3";

    /**
     * These values are frozen at class initialization, so a toggle change after that is not seen
     * here. Where a public method of the same logic exists, such as isReplaceDefaultVoicePkg,
     * calling it gives a fresh reading.
     */
    public static final boolean isDownMp3 = isDownMp3Data();
    /**
     * The timeout is in milliseconds and is derived from a parameter given in seconds; see
     * getTimeOut.
     */
    public static final int timeOut = getTimeOut();
    public static final String pkgMd5Hex = getPkgMd5();
    public static final String pkgUrl = getPkgUrl();
    public static final String fileName = getPkgFileName();
    public static final String homoponesPBMd5Hex = getHomoponesPBMd5();
    public static final String homoponesPBUrl = getHomoponesPBUrl();
    public static final String homoponesFileName = getHomoponesPBFileName();
    public static final boolean enableAilabHmoponesProc = getAiLabHomoponesEnable();
    public static final boolean enableKDXFHmoponesProc = getKDXFHomoponesEnable();
    public static final boolean isReplaceDefaulPkg = isReplaceDefaultVoicePkg();
    public static final boolean isUseBabyNewYearVoicePkg = isUseBabyNewYearVoicePkg();

    /**
     * 甜妹
     */
    public static boolean useSweetGirlVoice() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_GUIDE_SWEET);
        return toggleCache.allow();
    }

    /**
     * 语音包灰度中的iflytech参数，未命中灰度时为0
     */
    public static int useIflytechTs() {
        // The iflytech value comes from the voice-package toggle, not from a toggle of its own.
        // When that toggle does not allow, the result is 0.
        IToggle toggle = sApollo.getToggleCache(IS_USE_VOICE_PACKAGE);
        if (toggle.allow()) {
            final IExperiment experiment = toggle.getExperiment();
            return experiment.getParam("iflytech", 0);
        } else {
            return 0;
        }
    }


    /**
     * 科大讯飞tts性能上报
     */
    public static boolean isIflytechPerformanceReport() {
        IToggle toggle = sApollo.getToggleCache(IS_IFLYTECH_PERFORMENCE_REPORT);
        return toggle.allow();
    }


    private static int getTimeOut() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_GUIDE_SWEET);
        // The fallback is 0.3 seconds. It is used when the sweet-voice toggle is off, and it is
        // also passed as the default to getParam.
        double time_out = 0.3;
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // The timeout lives on the sweet-voice toggle, so it can only differ from 0.3 seconds
            // when that toggle is on.
            time_out = experiment.getParam("time_out", 0.3d);
        }
        // The seconds value is converted to milliseconds, and the cast truncates. For example, 0.3
        // becomes 300 and 1.25 becomes 1250, while 0.0004 truncates to 0.
        return (int) (time_out * 1000);
    }


    /**
     * 是否下载mp3语音包
     */
    private static boolean isDownMp3Data() {
        IToggle toggleCache = sApollo.getToggleCache(IS_DOWN_VOICE_MP3_DATA);
        return toggleCache.allow();
    }

    /**
     * MP3 语音包md5
     */
    private static String getPkgMd5() {
        // The MD5, URL and file-name getters all read the MP3 download toggle, so the three fields
        // are either all filled from one experiment or all "".
        IToggle toggleCache = sApollo.getToggleCache(IS_DOWN_VOICE_MP3_DATA);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("md5hex", "");
        }
        return "";
    }

    /**
     * MP3 语音包URL
     */
    private static String getPkgUrl() {
        IToggle toggleCache = sApollo.getToggleCache(IS_DOWN_VOICE_MP3_DATA);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("url", "");
        }
        return "";
    }

    /**
     * MP3 语音包文件名
     */
    private static String getPkgFileName() {
        IToggle toggleCache = sApollo.getToggleCache(IS_DOWN_VOICE_MP3_DATA);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("filename", "");
        }
        return "";
    }

    /**
     * AILab 或 科大讯飞 替换词文件md5
     */
    private static String getHomoponesPBMd5() {
        // The homophones toggle supplies the replacement file's MD5, URL and name, plus the two
        // engine enable flags below.
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_HOMOPHONES_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("fileMd5", "");
        }
        return "";
    }

    /**
     * AILab 或 科大讯飞 替换词文件下载地址
     */
    private static String getHomoponesPBUrl() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_HOMOPHONES_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("fileUrl", "");
        }
        return "";
    }

    /**
     * AILab 或 科大讯飞 替换词文件名
     */
    private static String getHomoponesPBFileName() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_HOMOPHONES_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            return experiment.getParam("fileName", "");
        }
        return "";
    }

    private static boolean getAiLabHomoponesEnable() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_HOMOPHONES_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // The flag is true only when enableAI equals exactly 1. The default 0, or any other
            // number such as 2, gives false.
            return (experiment.getParam("enableAI", 0) == 1) ;
        }
        return false;
    }

    public static boolean getKDXFHomoponesEnable() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_HOMOPHONES_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // The enableKD flag follows the same rule: it is true only for the value 1.
            return (experiment.getParam("enableKD", 0) == 1) ;
        }
        return false;
    }


    /**
     * 是否需要替换默认的语音包
     */
    public static boolean isReplaceDefaultVoicePkg() {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_GUIDE_DEFAULT_VOICE_REPLACE);
        return toggleCache.allow();
    }

    /**
     * 获取默认语音包灰度下载中对应的key对应的String类型value
     */
    public static String getGrayDefaultVoiceRepStr(String key, String defaultValue) {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_GUIDE_DEFAULT_VOICE_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // The key and its default both come from the caller. When the toggle does not allow,
            // the caller's default is returned unchanged.
            return experiment.getParam(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * 获取默认语音包灰度下载中对应的key对应的int类型value
     */
    public static int getGrayDefaultVoiceRepInt(String key, int defaultValue) {
        IToggle toggleCache = sApollo.getToggleCache(GRAY_MAP_NAVI_GUIDE_DEFAULT_VOICE_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // The int counterpart follows the same rule: the caller's key, and the caller's
            // default when the toggle is off.
            return experiment.getParam(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getBabyNewYearVoiceReplaceStr() {
        IToggle toggleCache = sApollo.getToggleCache(SPRING_FESTIVAL_VOICE_REPLACE);
        if (toggleCache.allow()) {
            final IExperiment experiment = toggleCache.getExperiment();
            // ruleFile is read from the new-year toggle's experiment, and the result is "" when
            // that toggle does not allow.
            return experiment.getParam("ruleFile", "");
        }
        return "";
    }


    /**
     * 使用儿童新年语音包
     */
    public static boolean isUseBabyNewYearVoicePkg() {
        IToggle toggleCache = sApollo.getToggleCache(SPRING_FESTIVAL_VOICE_REPLACE);
        return toggleCache.allow();
    }
}
