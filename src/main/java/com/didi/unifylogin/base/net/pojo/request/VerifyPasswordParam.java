/*
 * Builds the request that checks the signed-in user's password. Each setter stores one field and
 * returns this, so calls chain. When Gson writes it, cellEncrypted and passwordEncrypt go out
 * under the keys cell_encrypted and password_encrypt, and the other fields under their own names.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Checks the signed-in user's password.
 */
public class VerifyPasswordParam extends BaseParam {

    private String ticket;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String password;
    @SerializedName("password_encrypt")
    private int passwordEncrypt;

    /**
     * sceneNum goes to BaseParam unchanged; the constructor sets none of this class's fields.
     */
    public VerifyPasswordParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public VerifyPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public VerifyPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public VerifyPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public VerifyPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }
}
