/*
 * Stand-in for the login SDK's face check request: the session the server opened for it.
 */
package com.didi.unifylogin.listener.pojo;

public class FaceParam {
    private String sessionId;
    private String accessToken;
    private int bizCode;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }
}
