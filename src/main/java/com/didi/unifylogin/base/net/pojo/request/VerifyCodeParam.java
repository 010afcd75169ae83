/*
 * Request body for checking a code. It holds BaseParam's scene and common map plus the phone,
 * plain or encrypted, and the code, each set through a setter that returns this.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Checks the code sent to a phone, outside a sign-in (the verify-code flow).
 */
public class VerifyCodeParam extends BaseParam {

    private String cell;
    /**
     * The two phone fields are independent, and the caller decides which one to set.
     */
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    private String code;

    public VerifyCodeParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public VerifyCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public VerifyCodeParam setCode(String code) {
        this.code = code;
        return this;
    }
}
