package com.didi.didipay.pay;

import java.io.Serializable;

/** Where a pay request comes from (UTM channel), as the pages track it. */
public class DidipayUtmInfo implements Serializable {

    private String channel;
    private String channelId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
