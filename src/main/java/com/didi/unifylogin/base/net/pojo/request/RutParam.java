package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks for a one-time ticket of the given level for the signed-in user.
 */
public class RutParam extends BaseParam {

    /**
     * Sent as the string given; nothing here limits which levels are allowed.
     */
    private String level;
    /**
     * The signed-in ticket the one-time ticket is issued for.
     */
    private String ticket;

    public RutParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public RutParam setLevel(String level) {
        this.level = level;
        return this;
    }

    public RutParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
