/*
 * Request body holding BaseParam's scene and common map plus the ticket to refresh, set by a
 * chained setter.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Exchanges the signed-in ticket for a fresh one.
 */
public class RefreshTicketParam extends BaseParam {

    private String ticket;

    public RefreshTicketParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public RefreshTicketParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
