/*
 * Integer result codes and defaults shared by the voice package code, grouped by use: switching
 * voices, refusing a download request, kinds of download failure and playback results.
 */
package com.didi.hawaii.navvoice.voicepkg;

public class VoicePkgConstant {


    /**
     * Voice switch results: 0 means success, and each negative value names one reason the switch
     * failed.
     */
    public static final int VOICE_SWITCH_SUCCESS = 0;
    public static final int VOICE_SWITCH_IFLYTECH_NOT_SUPPORT = -1; //不支持科大讯飞合成语音
    public static final int VOICE_SWITCH_IFLYTECH_NOT_READY = -2; //科大讯飞TTS未初始化成功
    public static final int VOICE_SWITCH_IFLYTECH_MISS_LIB = -3; //科大讯飞代码库缺失
    public static final int VOICE_SWITCH_PACKAGE_NOT_FOUND = -4; //资源包没发现
    public static final int VOICE_SWITCH_PACKAGE_DATA_ERR = -5; //资源数据问题，无法播报
    public static final int VOICE_SWITCH_PACKAGE_ONETTS_EXCEPTION = -6; //封面通用TTS发生异常
    public static final int VOICE_SWITCH_UNKOWN_SDK_SRC = -7; //未知的SDK类型


    /**
     * Values repeat across groups (-1 here and for DOWNLOAD_FAIL_TYPE_UNKNOWN), so a code only has
     * meaning together with the call that returned it.
     */
    public static final int DOWNLOAD_PACKAGE_NOT_SUPPORT = -1;  //此设备不支持此资源包
    public static final int DOWNLOAD_PACKAGE_NOT_FOUND = -2;    //资源包没有发现
    public static final int DOWNLOAD_PACKAGE_PROPERTY_ERR = -3; //资源包属性问题
    public static final int DOWNLOAD_PACKAGE_IS_COMPLETE = -4;  //资源包下载已经完成

    public static final int DOWNLOAD_FAIL_TYPE_UNKNOWN = -1;

    public static final int DOWNLOAD_FAIL_TYPE_REMOTE_CONTENT_ERR = -2;
    public static final int DOWNLOAD_FAIL_TYPE_LOCAL_CONTENT_ERR = -3;
    public static final int DOWNLOAD_FAIL_TYPE_IO_EXCEPTION = -4;
    public static final int DOWNLOAD_FAIL_TYPE_UNZIP_ERR = -5;
    public static final int DOWNLOAD_FAIL_TYPE_RENAME_FILE_ERR = -6;
    public static final int DOWNLOAD_FAIL_TYPE_CHECK_MD5_ERR = -7;


    //正常播报情况
    public static final int PLAYING_NORMAL = 0;
    public static final int PLAYING_VOICE_DATA_EMPTY = -2;
    public static final int PLAYING_CONTEXT_NULL = -1;
    public static final int PLAYING_PRIOR_VOICE = -3;


    public static final String DEFAULT_VOICE_MP3_PATH="";
    /**
     * -1 matches the pkgId a PkgRepresent holds before its constructor sets it.
     */
    public static final int DEFAULT_VOICE_ID = -1;
}
