/*
 * Holds the FLP module's shared constants: numeric codes for location sources, scenes and
 * Bluetooth sources, string keys and parameter names for experiment and configuration lookups,
 * event names, model file names, JSON punctuation and timing values. Nearly everything is static
 * final; the exceptions are the four NLP interval fields in milliseconds, which are plain mutable
 * statics derived from second-based defaults. Java inlines static final primitives and strings set
 * from constants into the classes that use them, so a changed value here only takes effect in code
 * recompiled against it.
 */
package com.didi.flp;

/**
 * Overview:常量池
 *
 */
public class Const {
    /**
     * Bluetooth source codes are bytes: plain GPS is 0, the FLP-derived variants run from 1 to 4,
     * and -1 marks an unknown source, so the known sources form the range 0 to 4.
     */
    public static final byte BLUETOOTH_SOURCE_UNKNOWN = -1;
    public static final byte BLUETOOTH_SOURCE_FLP_GPS = 1;
    public static final byte BLUETOOTH_SOURCE_GPS = 0;
    public static final byte BLUETOOTH_SOURCE_FLP_FLP = 2;
    public static final byte BLUETOOTH_SOURCE_FLP_VDR = 3;
    public static final byte BLUETOOTH_SOURCE_FLP_INERTIAL = 4;
    public static final String KEY_BT_LOCATION_SOURCE = "didi_bt_loc_source";
    public static final String KEY_BT_LOCATION_ELAPSED_REALTIME = "didi_bt_loc_elapsed_realtime";
    public static final String KEY_SIGNAL_LEVEL = "didi_signal_level";
    public static final String KEY_FIX_SATELLITE_NUM = "didi_fix_satellite_num";
    public static final String KEY_NMEA_GGA_HDOP = "didi_nmea_gga_hdop";
    public static final String KEY_GPS_SOURCE = "didi_gps_source";
    public static final String AB_SENSOR_TRACE = "VDR_SENSOR_SAMPLE";
    public static final String AB_SENSOR_TRACE_SAMPLE_TIME = "sample_time";
    public static final String AB_FLP_VDR_PHONE_TYPE = "phone_type";
    /**
     * Codes 11 and 12 are the same numbers as FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE and
     * FLP_SOURCE_BLUETOOTH_GPS_RELATIVE further down, but 0 means system GPS here while it means
     * invalid in the FLP source group, so the two groups are not interchangeable.
     */
    public static final int GPS_SOURCE_SYSTEM = 0;
    public static final int GPS_SOURCE_BLUETOOTH_ABSOLUTE = 11;
    public static final int GPS_SOURCE_BLUETOOTH_RELATIVE = 12;

    //<editor-fold desc="打印Log 的控制开关">
    public static final boolean DEBUG = false;
    public static final int defaultFloatDot = 2;//默认log中浮点小数下限制
    public static final int defaultDoubleDot = 5;//默认log中单精度浮点小数下限制
    /**
     * These event name strings are lowercase and underscore-separated; the last three name the
     * cases where fusion is not applied because of the VDR angle, the link direction or the GPS
     * bearing.
     */
    public static final String OG_REQUEST_APOLLO = "flpsdk_request_apollo_ab";
    public static final String OG_USE_FUSION_LOC = "flpsdk_use_fusion_loc";
    public static final String OG_VDR_LOC_ERROR = "vdr_loc_error";
    public static final String OG_VDR_LOC_INVALID = "vdr_loc_invalid";
    public static final String OG_FLP_UPDATE_GPS_ERROR = "flp_update_gps_error";
    public static final String OG_NO_FUSION_BY_VDR_ANGLE = "no_fusion_by_vdr_angle";
    public static final String OG_NO_FUSION_BY_LINK_DIRECTION = "no_fusion_by_link_direction";
    public static final String OG_NO_FUSION_BY_GPS_BEARING = "no_fusion_by_gps_bearing";

    public static final String AB_FLP_SDK_GPS_OUT_TUNNEL = "flp_sdk_gps_out_tunnel";
    /**
     * The parameter text "enable" is shared by several groups (GPS out of tunnel, tunnel update,
     * new bad GPS, VDR bad GPS filter, tunnel GPS without satellites). The value alone therefore
     * never shows which group it belongs to; only the group key beside it does.
     */
    public static final String AB_FLP_SDK_GPS_OUT_TUNNEL_PARAM_ENABLE = "enable";

    public static final String AB_FLP_UPDATE_TUNNEL = "flpsdk_update_tunnel";
    public static final String AB_FLP_UPDATE_TUNNEL_PARAM_ENABLE = "enable";

    public static final String AB_FLP_SDK_SENSOR_TRACE_FOR_TEST = "flpsdk_sensor_trace_for_test";

    public static final String AB_FLP_FUSION = "flpsdk_fusion_strategy";
    public static final String AB_FLP_APPLY_FUSION = "apply_fusion";
    public static final String AB_FLP_APPLY_VDR = "apply_vdr";
    public static final String AB_READ_FISHBONE  = "flpsdk_read_fishbone";

    public static final String AB_FLP_BLUETOOTH_ABSOLUTE_LOC = "flpsdk_use_bluetooth_absolute_loc";
    public static final String AB_FLP_APPLY_BLUETOOTH_ABSOLUTE_LOC = "apply_loc";

    public static final String AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME = "flpsdk_use_bt_loc_relative_time";
    /**
     * By its text this parameter carries a duration in milliseconds.
     */
    public static final String AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME_PARAM = "time_ms";
    public static final String AB_FLP_SDK_NEW_BAD_GPS = "flp_sdk_new_bad_gps";
    public static final String AB_FLP_SDK_NEW_BAD_GPS_PARAM_ENABLE = "enable";
    /**
     * The rank and recall model names carry different version numbers, v5 and v4, so each file
     * name changes on its own.
     */
    public static final String NEW_BAD_GPS_RANK_MODEL = "rank_link_v5.model";
    public static final String NEW_BAD_GPS_RECALL_MODEL = "recall_link_v4.model";


    public static final String AB_VDR_FILTER_BAD_GPS = "didi_vdr_filter_bad_gps";
    public static final String AB_VDR_FILTER_BAD_GPS_ENABLE = "enable";
    public static final String AB_VDR_FILTER_BAD_GPS_MM_DIST_LIMIT = "mm_dist_limit";
    public static final String AB_VDR_FILTER_BAD_GPS_ACC_LIMIT = "acc_limit";
    public static final String AB_FLP_SDK_BT_LOC_4_STATISTICS = "flpsdk_upload_bluetooth_location_4_statistics";
    public static final String APOLLO_START_BLUETOOTH_LOC = "locsdk_start_bluetooth_transfer";
    public static final String APOLLO_START_BLUETOOTH_LOC_PARAM_USE_IN_TUNNEL = "flp_use_loc_in_tunnel";
    public static final String APOLLO_START_BLUETOOTH_LOC_PARAM_USE_EXITING_TUNNEL = "flp_use_loc_exiting_tunnel";

    // 利用蓝牙定位过滤GPS
    public static final String AB_FILTER_GPS_USING_BTLOC = "flpsdk_filter_gps_using_bt_loc";
    /**
     * Unlike most parameter names here, these are upper case, and string lookups are
     * case-sensitive, so the exact casing has to be kept.
     */
    public static final String AB_FILTER_GPS_USING_BTLOC_ANGLE = "FILTER_ANGLE_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_COUNT = "FILTER_COUNT_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_HDOP = "FILTER_HDOP_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_LINE_ANGLE = "LOC_LINE_ANGLE_CHANGED_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_LINE_COUNT = "LOC_LINE_COUNT";
    public static final String AB_FILTER_GPS_USING_BTLOC_SPEED = "FILTER_SPEED_MAX";

    // 隧道内无卫星GPS过滤
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES = "flpsdk_filter_tunnel_gps_without_satellites";
    /**
     * continuous_tunnel_nSatNum and nSatNum are separate parameters despite the shared stem, and
     * Snr is capitalised differently from the others.
     */
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_CONTINUOUS_TUNNEL_NUM = "continuous_tunnel_nSatNum";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_ENABLE = "enable";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_NUM = "nSatNum";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_SNR = "Snr";

    public static final String AB_VDR_ELEVATED_ROAD = "vdrsdk_elevated_road_detaction";

    /** FLP 精度开关 */
    public static final String AB_NLP_REQ_CONFIG = "flpsdk_nlp_request_configure";
    public static final String AB_NLP_REQ_CONFIG_NOR_MIN_INTERVAL = "normal_min_interval";
    public static final String AB_NLP_REQ_CONFIG_NOR_MAX_INTERVAL = "normal_max_interval";
    public static final String AB_NLP_REQ_CONFIG_FUS_MIN_INTERVAL = "fusion_min_interval";
    public static final String AB_NLP_REQ_CONFIG_FUS_MAX_INTERVAL = "fusion_max_interval";
    /**
     * Defaults are in seconds; the millisecond fields below are derived from them by multiplying
     * by 1000.
     */
    public static final long NLPReqNormalMinInterval = 20L;   //20s
    public static final long NLPReqNormalMaxInterval = 60L;   //60s
    public static final long NLPReqFusionMinInterval = 10L;   //10s
    public static final long NLPReqFusionMaxInterval = 30L;   //30s

    /**
     * Not final, so these can be reassigned at run time while the second-based constants keep the
     * defaults. Their starting values are 20 * 1000 = 20000 ms and 60 * 1000 = 60000 ms for normal
     * requests, and 10000 ms and 30000 ms for fusion requests; as initialised, each minimum is one
     * third of its maximum.
     */
    public static long mNormalMinInterval = NLPReqNormalMinInterval * 1000;
    public static long mNormalMaxInterval = NLPReqNormalMaxInterval * 1000;
    public static long mFusionMinInterval = NLPReqFusionMinInterval * 1000;
    public static long mFusionMaxInterval = NLPReqFusionMaxInterval * 1000;


    //Gnss dr 相关变量
    public static final String AB_GNSS_SHADE_IDENTIFY = "flpsdk_gnss_shade_identify";
    public static final String AB_GNSS_SHADE_IDENTIFY_ENABLE         = "enable";
    public static final String AB_GNSS_SHADE_IDENTIFY_INFO_VALID_TIME       = "gnss_info_valid_time";    //该配置项控制收到Gps状态信息生效时长
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_VALUE        = "gnss_relative_threshold_value";   //该配置项控制相对遮挡判断阈值
    public static final String AB_GNSS_SHADE_IDENTIFY_ABS_VALUE             = "gnss_absolute_threshold_value";   //该配置项控制绝对遮挡判断阈值
    public static final String AB_GNSS_SHADE_IDENTIFY_TIME                  = "identify_time";   //该配置项相对，绝对遮挡判断时间
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_CHANGED_INTERVAL = "gnss_relative_change_interval";    //固定夹角间隔
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_LINE_ANGLE   = "gnss_relative_line_angle";   //该配置象控制绑定线角度差
    /**
     * Scene codes run from 0 to 4, with 0 as invalid; good GPS, bad GPS and the two no-GPS cases,
     * inside or outside a tunnel, each get their own value.
     */
    public static final int SCENE_SOURCE_INVALID = 0;
    public static final int SCENE_SOURCE_GOODGPS = 1;
    public static final int SCENE_SOURCE_BADGPS = 2;
    public static final int SCENE_SOURCE_NOGPS_TUNNEL = 3;
    public static final int SCENE_SOURCE_NOGPS_NOTUNNEL = 4;
    /**
     * Tunnel flag sources: 0 for navigation and 1 for FLP.
     */
    public static final int TUNNEL_FLAG_SOURCE_NAVIGATION = 0;
    public static final int TUNNEL_FLAG_SOURCE_FLP = 1;
    /**
     * Values are in seconds: 2 * 60 * 60 = 7200 for two hours and 14 * 60 * 60 = 50400 for
     * fourteen, matching the hour counts in the trailing comments.
     */
    public static final long DEFAULT_SENSOR_SAMPLE_TIME = 2 * 60 * 60L;  //默认传感器传输周期2小时
    public static final long DEFAULT_FORCE_SENSOR_SAMPLE_TIME = 14 * 60 * 60L; //强制传感器传输周期14小时

    // 质量分预测汇总，注意同样时长，不同间隔，数组长度是不同的
    public static final long QUALITY_JUDGE_INTERVAL = 10 * 1000L;          // 质量分预测间隔
    /**
     * In milliseconds: 9 * 10 * 1000 = 90000, which is nine judgement intervals of 10000 ms each.
     */
    public static final long QUALITY_DEFAULT_WIN_SIZE = 9 * 10 * 1000L;   // 默认质量分窗口大小
    /**
     * 10 * 1000 = 10000, the same value as the judgement interval.
     */
    public static final long QUALITY_GPS_TRACE_SIZE = 10 * 1000L;         // 单次数组长度
    /**
     * These are sizes, not durations: 15 * 10 = 150, 12 * 10 = 120, 6 * 10 = 60 and 2 * 10 = 20,
     * with 15 and 10 below as the base sizes, so the number in each name equals its value.
     */
    public static final long QUALITY_ML_CACHE_150_SIZE = 15 * 10L; // 15倍的历史集合
    public static final long QUALITY_ML_CACHE_120_SIZE = 12 * 10L; // 12倍的历史集合
    public static final long QUALITY_ML_CACHE_60_SIZE = 6 * 10L;   // 6倍的历史集合
    public static final long QUALITY_ML_CACHE_20_SIZE = 2 * 10L;   // 2倍的历史集合
    public static final long QUALITY_ML_CACHE_15_SIZE = 15L;   // 原始的历史集合
    public static final long QUALITY_ML_CACHE_10_SIZE = 10L;   // 原始的历史集合

    // 质量分模型名称

    public static final String qualityModelName = "gps_quality_flp4.model";  // 开启决策二分类
    public static final String obsModelName = "obs_flp4.model";  // 开启决策二分类


    // 质量分模型的特征key
    public static final String js_stg_flp_strategy = "stg";                       // level strategy
    /**
     * Key values are short abbreviations, for example spd for speed, dir for direction and acy for
     * accuracy, so anything reading the output has to use these exact strings rather than the
     * constant names.
     */
    public static final String js_stg_flp_quality = "quality";
    public static final String js_stg_flp_fused = "fused";                        // 融合开关
    public static final String js_stg_vdr_bearing = "vdr_b";                      // VDR 方向
    public static final String js_stg_vdr_static = "vdr_static";                  // VDR 对应的静止
    public static final String js_stg_vdr_bearing_conf = "vdr_b_conf";
    public static final String js_stg_gps = "gps";
    public static final String js_stg_gps_lat = "lat";
    public static final String js_stg_gps_lon = "lon";
    public static final String js_stg_gps_ts = "ts";
    public static final String js_stg_gps_speed = "spd";
    public static final String js_stg_gps_direction = "dir";
    public static final String js_stg_gps_accuracy = "acy";
    /**
     * These are punctuation pieces for building JSON by string concatenation. For example, joLeft
     * + "lat" + jsAssi + "39.9" + joRight gives {lat:39.9}; the key constants hold no quotes, so
     * any quoting has to be added around them separately.
     */
    public static final String jsSepr = ",";
    public static final String jsAssi = ":";
    public static final String jaLeft = "[";
    public static final String jaRight = "]";
    public static final String joLeft = "{";
    public static final String joRight = "}";


    /* ---------- FLPSource source ---------- */
    public static final int FLP_SOURCE_INVALID = 0;  // 0: invalid/none
    /**
     * Source codes 0 to 8 are consecutive, 9 and 10 are not assigned, and the Bluetooth codes use
     * 11 to 16.
     */
    public static final int FLP_SOURCE_GPS = 1;  // 1: GPS
    public static final int FLP_SOURCE_GPS_VDR = 2;  // 2: Gps + VDR
    public static final int FLP_SOURCE_GPS_NLP_VDR = 3;  // 3: Gps + (NLP -> VDR)
    public static final int FLP_SOURCE_VDR = 4;  // 4: VDR
    public static final int FLP_SOURCE_VDR_NLP = 5;  // 5: (VDR -> NLP)
    public static final int FLP_SOURCE_INERTIAL = 6;  // 6: 惯导
    public static final int FLP_SOURCE_VDR_FISHBONE = 7;  // 7: VDR Fishbone
    public static final int FLP_SOURCE_GPS_VDR_FISHBONE = 8;  // 8: Gps + VDR fishbone

    /**
     * These are declared ahead of 11 and 12, but the numeric order is 11 to 16; the values matter,
     * not the declaration order.
     */
    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE_NLP_VDR = 13;   //蓝牙发送绝对定位取NLP + VDR
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE_NLP_VDR = 14;   //蓝牙发送相对定位取NLP + VDR

    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE = 11;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE = 12;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE_VDR_FISHBONE = 15;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE_VDR_FISHBONE = 16;
}
