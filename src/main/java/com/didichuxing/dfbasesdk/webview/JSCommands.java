/*
 * Holds the method names that page scripts send when calling into the app; business handlers
 * compare an incoming method name against these to choose what to do.
 */
package com.didichuxing.dfbasesdk.webview;

/**
 * webview中注入的js命令
 *
 */
public class JSCommands {
    public static final String TAKE_PHOTO = "takeAppealPhoto";//拍照命令
    public static final String SUBMIT_APPEAL = "submitAppeal";//上传申诉资料命令
    public static final String GET_APPEAL_INFO = "getAppealInfo";//获取附带的申诉信息
    public static final String SHOW_BACK_BUTTON = "showBackButton";//在webview中显示返回按钮
    public static final String NOTIFY_APPEAL_RESULT = "noticeAppealResult";//通知申诉结果
    public static final String SIGN_FACE_AGREEMENT = "signFaceAgreement";//人脸协议授权
}
