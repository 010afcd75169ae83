/*
 * Defines the numeric codes used on the bridge to show and close operation dialogs, to report
 * dialog events and to request parameters.
 */
package com.didi.sdk.map.web.operation;

public class OperationJsConstants {

    /**
     * h5发给客户端，显示弹窗
     * */
    public static final int FUNCTION_TO_NATIVE_SHOW_DIALOG = 1101;

    /**
     * h5发给客户端，关闭弹窗
     * */
    public static final int FUNCTION_TO_NATIVE_CLOSE_DIALOG = 1102;

    /**
     * 弹窗通知h5
     * */
    public static final int MESSAGE_TO_H5_DIALOG_CLOSE_CLICK = 1101;
    /**
     * OperationDialogManager sends these from its shared dialog callback. 1101 and 1102 are also
     * the show and close function codes, so a code only has meaning together with the direction it
     * travels.
     */
    public static final int MESSAGE_TO_H5_DIALOG_OK_CLICK = 1102;
    public static final int MESSAGE_TO_H5_DIALOG_DENY_CLICK = 1103;
    public static final int MESSAGE_TO_H5_DIALOG_CANCLE_CLICK = 1104;
    public static final int MESSAGE_TO_H5_DIALOG_BG_CLICK = 1105;
    public static final int MESSAGE_TO_H5_DIALOG_BACK_CLICK = 1106;

    /**
     * 向H5端请求参数
     * */
    public static final int MESSAGE_TO_NATIVE_GET_PARAMS = 1111;


}
