/*
 * Request body for code sign-in, holding BaseParam's scene and common map plus the phone, code,
 * code type and policy ids. It also takes optional email, name and id fields. Each setter stores
 * one field and returns this for chaining.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * Signs in with the phone and the code sent to it.
 */
public class SignInByCodeParam extends BaseParam {

    private String cell;
    /**
     * The plain and encrypted phone are two fields, and setting one leaves the other null.
     */
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String code;
    /**
     * When not set it is 0, the value CodeMtParam's comment gives for SMS.
     */
    @SerializedName("code_type")
    private int codeType;
    /**
     * Stored as given, not copied, and serialized as a JSON array under policy_id_list.
     */
    @SerializedName("policy_id_list")
    private JsonArray policyIdList;
    private String email;
    private String name;
    @SerializedName("last_name")
    private String lastName;
    /**
     * The Java name idNum differs from the key id_no, and the key is the name that appears in the
     * body.
     */
    @SerializedName("id_no")
    private String idNum;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;

    public SignInByCodeParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public SignInByCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByCodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByCodeParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByCodeParam setPolicy_id_list(JsonArray policyIdList) {
        this.policyIdList = policyIdList;
        return this;
    }

    public SignInByCodeParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public SignInByCodeParam setName(String name) {
        this.name = name;
        return this;
    }

    public SignInByCodeParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public SignInByCodeParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public SignInByCodeParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}
