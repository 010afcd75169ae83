/*
 * Stand-in for the global pay server's pay-method page answer (package without first-commit
 * files): entries (type 1 the pay methods, 24 the promotions) of channels, a card channel with its
 * cards.
 */
package com.didi.sdk.global.sign.model.server;

import java.io.Serializable;
import java.util.List;

public class PayMethodPageResponse implements Serializable {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data implements Serializable {
        public String title;
        public List<Entry> allEntries;
    }

    public static class Entry implements Serializable {
        public int type;
        public String name;
        public String url;
        public List<Channel> channels;
    }

    public static class Channel implements Serializable {
        public int channel_id;
        public String icon_url;
        public String channel_name;
        public String channel_desc;
        public String value;
        public String detail_page_url;
        public int sign_status;
        public boolean hot_point_flag;
        public List<ChannelItemInfo> channel_sub_values;
    }

    public static class ChannelItemInfo implements Serializable {
        public String icon_url;
        public String card_no;
        public String status_desc;
        public int card_status;
        public String card_index;
        public String expiry_date;
    }
}
