/*
 * Request body for face sign-in, built on BaseParam's scene and common map, with setters that
 * store one field and return this. The two calls the class comment describes differ only in
 * whether setSessionId was called.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * Signs in by face: first without a session (the server opens one for the face check), then with
 * the session of a passed check.
 */
public class SignInByFaceParam extends BaseParam {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    /**
     * Null on the first call, and the session of the passed check on the second.
     */
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("policy_id_list")
    private JsonArray policyIdList;
    private String code;
    /**
     * Holds 0 when not set, as in the other requests that carry a code.
     */
    @SerializedName("code_type")
    private int codeType;

    public SignInByFaceParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public SignInByFaceParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByFaceParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByFaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SignInByFaceParam setPolicy_id_list(JsonArray policyIdList) {
        this.policyIdList = policyIdList;
        return this;
    }

    public SignInByFaceParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByFaceParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }
}
