/*
 * Request body for the gatekeeper lookup. It holds BaseParam's scene and common map plus the typed
 * phone, plain or encrypted, and a pre_cell value, each set through a setter that returns this.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Asks which roles and login type the typed phone has.
 */
public class GateKeeperParam extends BaseParam {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    /**
     * Sent under the key pre_cell and kept separate from cell, so setting one never fills the
     * other.
     */
    @SerializedName("pre_cell")
    private String preCell;

    public GateKeeperParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public GateKeeperParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GateKeeperParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public GateKeeperParam setPreCell(String preCell) {
        this.preCell = preCell;
        return this;
    }
}
