package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks in which businesses the ticket's user is logged in.
 */
public class GetAllBizStatusParam extends BaseParam {

    /**
     * Serialized under its own field name, ticket.
     */
    private String ticket;

    /**
     * The scene number is passed to BaseParam unchanged.
     */
    public GetAllBizStatusParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }

    public GetAllBizStatusParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
