/*
 * Request body holding BaseParam's scene and common map plus the ticket to end and an optional
 * reason string under sign_out_reason.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Ends the session of a ticket on the server.
 */
public class SignOffParam extends BaseParam {

    private String ticket;
    @SerializedName("sign_out_reason")
    private String signOutReason;

    public SignOffParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public SignOffParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    /**
     * The parameter is named reason but fills signOutReason, and the setter returns this for
     * chaining.
     */
    public SignOffParam setSignOutReason(String reason) {
        this.signOutReason = reason;
        return this;
    }
}
