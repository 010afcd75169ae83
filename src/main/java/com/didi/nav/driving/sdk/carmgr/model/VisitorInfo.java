/*
 * Identity and client context sent with requests, each field under the JSON key its annotation
 * names. It carries the user token, app version, an integer OS code, a timestamp in seconds, the
 * app id, business type and platform codes. The integer codes are defined by the server, and
 * toString prints every field, including the token.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

public class VisitorInfo {

    @SerializedName("token")
    public String token;            //  用户token
    @SerializedName("appVersion")
    public String appVersion;       // 版本号
    @SerializedName("OS")
    public int OS;                  // 操作系统
    @SerializedName("timeStampSec")
    public long timeStampSec;       // 秒的时间戳
    @SerializedName("appID")
    public String appId;
    @SerializedName("bizType")
    public int bizType;             // 业务类型
    @SerializedName("platform")
    public int platform;            // 来源平台

    @Override
    public String toString() {
        return "VisitorInfo{" +
                "token='" + token + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", OS=" + OS +
                ", timeStampSec=" + timeStampSec +
                ", appId='" + appId + '\'' +
                ", bizType=" + bizType +
                ", platform=" + platform +
                '}';
    }
}
