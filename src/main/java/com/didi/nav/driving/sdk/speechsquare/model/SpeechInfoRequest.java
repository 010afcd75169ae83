/*
 * Request body that Gson turns into JSON, each field under the name in its SerializedName
 * annotation; the getters and setters only store and return the values.
 */
package com.didi.nav.driving.sdk.speechsquare.model;

import com.didi.nav.driving.sdk.net.BaseRequest;
import com.google.gson.annotations.SerializedName;

/** Request of the voice package list / one package's info (pkgId 0 asks for the whole list). */
public class SpeechInfoRequest extends BaseRequest {
    /**
     * os and pkgId are ints and go out as 0 when never set, while unset strings are null and Gson
     * leaves them out under its default settings.
     */
    @SerializedName("os")
    private int os;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("pkgId")
    private int pkgId;
    @SerializedName("token")
    private String token;
    @SerializedName("uid")
    private String uid;

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getPkgId() {
        return pkgId;
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
