/*
 * Request body for changing the account's phone, built on BaseParam's scene and common map. Each
 * setter stores one field and returns this, so a caller chains only what its step needs: the
 * ticket and current phone, the new phone with or without its code, a session, the check flags and
 * the identity fields. Fields not set stay null, false or 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Moves the signed-in account from its phone to a new one; without the new phone's code it only
 * checks the new phone.
 */
public class SetCellParam extends BaseParam {

    private String ticket;
    private String cell;
    /**
     * Two encrypted-phone fields are sent under different keys, cell_encrypted and encrypted_cell,
     * and each setter fills only its own field.
     */
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("encrypted_cell")
    private String encryptedCell;
    @SerializedName("new_cell")
    private String newCell;
    @SerializedName("new_cell_encrypted")
    private String newCellEncrypted;
    /**
     * Left null when only the new phone is checked, as the class comment describes.
     */
    @SerializedName("new_code")
    private String newCode;
    /**
     * Like verifyType below, this is a primitive, so when not set it holds 0 rather than being
     * absent.
     */
    @SerializedName("new_code_type")
    private int newCodeType;
    @SerializedName("session_id")
    private String sessionId;
    /**
     * Both check flags default to false, so a request asks for a check only when its setter is
     * passed true.
     */
    @SerializedName("check_snatchable")
    private boolean checkSnatchable;
    @SerializedName("check_changeable")
    private boolean checkChangeable;
    private String name;
    @SerializedName("id_no")
    private String idNo;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;
    @SerializedName("verify_type")
    private int verifyType;

    public SetCellParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public SetCellParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetCellParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetCellParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    public SetCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public SetCellParam setNewCellEncrypted(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }

    public SetCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public SetCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public SetCellParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) {
        this.checkSnatchable = checkSnatchable;
        return this;
    }

    public SetCellParam setCheckChangeable(boolean checkChangeable) {
        this.checkChangeable = checkChangeable;
        return this;
    }

    public SetCellParam setName(String name) {
        this.name = name;
        return this;
    }

    public SetCellParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public SetCellParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public SetCellParam setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }
}
