/*
 * Request body for asking for a code. It holds BaseParam's scene and common map plus the phone,
 * its encrypted form and the code type, set through chained setters that return this.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to send a verification code to the phone (0 SMS, 1 voice, 3 email, 4 WhatsApp).
 */
public class CodeMtParam extends BaseParam {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    /**
     * When not set, codeType stays 0, which the class comment names as an SMS code.
     */
    @SerializedName("code_type")
    private int codeType;

    public CodeMtParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public CodeMtParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CodeMtParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public CodeMtParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }
}
