/*
 * Request body for the forget-password flow, holding BaseParam's scene and common map plus phone,
 * code, identity and new-password fields. Each setter stores one field and returns this, so a call
 * chains only the setters its step needs. Fields not set stay null or 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * Resets the password of a phone's account: with the code sent to the phone it is checked; with a
 * new password as well, the password is set and the user signed in.
 */
public class ForgetPasswordParam extends BaseParam {

    /**
     * The plain and encrypted phone are separate fields under cell and cell_encrypted, and nothing
     * here keeps them in step.
     */
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String code;
    /**
     * When not set, the code type is 0, which CodeMtParam's class comment names as SMS.
     */
    @SerializedName("code_type")
    private int codeType;
    private String email;
    private String name;
    @SerializedName("last_name")
    private String lastName;
    private String ticket;
    /**
     * Like the phone, the id number has a plain field (id_no) and an encrypted one
     * (id_no_encrypted), and they are set independently.
     */
    @SerializedName("id_no")
    private String idNum;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;
    /**
     * As a primitive it is never null: when not set its value is 0.
     */
    @SerializedName("password_encrypt")
    private int passwordEncrypt;
    @SerializedName("new_password")
    private String newPassword;
    /**
     * Holds Gson's JsonArray under policy_id_list. The array object passed in is stored as given,
     * not copied, so later changes to it show up here.
     */
    @SerializedName("policy_id_list")
    private JsonArray policyIdList;

    public ForgetPasswordParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordParam setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ForgetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ForgetPasswordParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public ForgetPasswordParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public ForgetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public ForgetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    /**
     * The setter name keeps the JSON key's underscores and fills policyIdList.
     */
    public ForgetPasswordParam setPolicy_id_list(JsonArray policyIdList) {
        this.policyIdList = policyIdList;
        return this;
    }
}
