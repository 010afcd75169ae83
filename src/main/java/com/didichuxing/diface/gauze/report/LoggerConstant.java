/*
 * Lists the event ids sent with each tracking report, one per step of the flow from entering the
 * SDK through configuration, capture, verification, dialogs and permissions, plus one id for
 * exceptions.
 */
package com.didichuxing.diface.gauze.report;

public interface LoggerConstant {
    /**
     * The ids are strings and are sent unchanged as the event id field.
     */
    String DI_GAUZE_LOG_EXCEPTION = "-1000"; //异常日志

    String DI_GAUZE_ENTER = "1001";         // 1001 进入SDK
    String DI_GAUZE_EXIT = "1002";         // 1002 退出SDK

    String DI_GAUZE_GUIDE_REQUEST = "1003"; // 1003 拉取配置
    String DI_GAUZE_GUIDE_CALLBACK = "1004"; // 1004 拉取配置后的callback

    String DI_GAUZE_GUIDE_ENTER = "1005"; // 1005 进入配置
    String DI_GAUZE_DETECT_ENTER = "1006"; // 1006 进入拍摄

    String DI_GAUZE_VERIFY_REQUEST = "1007"; // 1007 拍摄后认证请求
    String DI_GAUZE_VERIFY_CALLBACK = "1008"; // 1008 认证后回调

    String DI_GAUZE_VERIFY_DIALOG_OK = "1009"; // 1009 弹框点击OK
    String DI_GAUZE_VERIFY_DIALOG_RETRY = "1010"; //1010 弹框点击重新采集
    String DI_GAUZE_VERIFY_DIALOG_CANCEL = "1011"; // 1011 弹框点击取消

    String DI_GAUZE_EXIT_DIALOG_SHOW = "1012"; // 1012 退出确认弹框
    String DI_GAUZE_EXIT_DIALOG_CONFIRM = "1013"; // 1013 退出确认弹框点击退出
    String DI_GAUZE_EXIT_DIALOG_CANCEL = "1014"; // 1014 退出确认弹框点击取消


    String DI_GAUZE_ENTER_PERMISSION_ACTIVITY = "1015"; // 1015 进入权限界面
    String DI_GAUZE_PERMISSION_PARTIAL_GRANTED = "1016"; // 1016 权限部分同意


    String DI_GAUZE_TAKE_PICTURE_EXP = "1017"; // 1017 拍照失败
}
