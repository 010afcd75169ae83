package com.didi.unifylogin.base.net.pojo.request;

import java.io.Serializable;
import java.util.Map;

/**
 * One tracking event of the login pages (type and its data) for the sign-in service.
 */
public class LoginStatParam implements Serializable {

    private String stat_type;
    private Map<String, Object> stat_data;

    public void setStat_type(String stat_type) {
        this.stat_type = stat_type;
    }

    public void setStat_data(Map<String, Object> stat_data) {
        this.stat_data = stat_data;
    }
}
