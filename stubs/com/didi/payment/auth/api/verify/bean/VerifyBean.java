/*
 * Stand-in for the auth SDK's verify page bean (package without first-commit files).
 */
package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The pay server's verify page: its title, the pay methods (cash, online) with their channels and
 * button text, and the channel checked at first.
 */
public class VerifyBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;

    public String title;

    public int defaultChannel;

    public List<MethodBean> payMethods;

    /** A pay method group: its title, a description whose {braced} parts are highlighted, its channels. */
    public static class MethodBean implements Serializable {
        public String title;
        public String desc;
        public String btnMsg;
        public List<ChannelBean> payChannelList;
    }

    /** A channel that can be verified. */
    public static class ChannelBean implements Serializable {
        public int channelID;
        public String channelName;
        public String icon;
    }
}
