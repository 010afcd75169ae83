package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the server knows of a phone: its roles (each with the login type to use), whether the user
 * is new (usertype 1) and the backup ways to sign in.
 */
public class GateKeeperResponse extends BaseResponse {

    /**
     * Null when roles is absent. Each role carries its own login_type.
     */
    @SerializedName("roles")
    public List<Role> roles;

    /**
     * 1 marks a new user; a missing usertype reads as 0.
     */
    @SerializedName("usertype")
    public int usertype;

    @SerializedName("email")
    public String email;

    @SerializedName("credential")
    public String credential;

    @SerializedName("face_des")
    public String faceDes;

    @SerializedName("backup_entry")
    public String backUpEntry;

    @SerializedName("signup_text")
    public String signupText;

    public static class Role implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("text")
        public String text;

        /**
         * The field name keeps the underscore to match the key.
         */
        @SerializedName("login_type")
        public int login_type;
    }
}
