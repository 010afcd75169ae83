package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to signing in by face: 41030 opens a face check session (with its access token).
 */
public class SignInByFaceResponse extends BaseLoginSuccessResponse {

    /**
     * Set with 41030. A later SignInByFaceParam sends this session back.
     */
    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("access_token")
    public String accessToken;
}
