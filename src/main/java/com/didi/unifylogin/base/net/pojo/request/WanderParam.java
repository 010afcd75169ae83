package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Carries the signed-in session over to another app of the same account.
 */
public class WanderParam extends BaseParam {

    private String ticket;

    public WanderParam(Context context) {
        // Like QRCodeBaseParam, takes no scene from the caller and passes -1.
        super(context, -1);
    }

    public WanderParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
