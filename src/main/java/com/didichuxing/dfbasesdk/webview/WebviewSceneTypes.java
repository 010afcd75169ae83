/*
 * Scene keys that the handler factory matches to choose which business handler serves a page.
 */
package com.didichuxing.dfbasesdk.webview;

/**
 * Webview场景类型
 *
 */
public class WebviewSceneTypes {
    public static final String SCENE_TYPE_APPEAL = "scene_appeal";//申诉
    public static final String SCENE_TYPE_SIGN_FACE_AGREEMENT = "scene_sign_face_agreement";//人脸协议
}
