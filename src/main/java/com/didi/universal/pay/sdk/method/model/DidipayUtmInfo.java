/*
 * Holds four source-tracking strings (app, scene, channel, channelId) as a serializable bean that
 * can be filled through its setters or through the nested Builder. Builder writes straight into
 * one instance it creates up front, and build returns that same instance, so builder calls made
 * after build still change the object already handed out. toString prints the raw values, and a
 * null field appears as "null".
 */
package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

public class DidipayUtmInfo implements Serializable {
    private String app;
    private String scene;
    private String channel;
    private String channelId;

    public String getApp() {
        return app;
    }

    public String getScene() {
        return scene;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "DidipayUtmInfo{" +
                "app=" + app +
                ", scene=" + scene +
                ", channel=" + channel +
                ", channelId=" + channelId +
                '}';
    }

    public static final class Builder {
        /**
         * Created once per Builder and shared by every sourceX call and by build, so one Builder
         * yields one object, not a fresh copy per build call.
         */
        private DidipayUtmInfo instance = new DidipayUtmInfo();

        public Builder sourceApp(String app) {
            instance.app = app;
            return this;
        }

        public Builder sourceScene(String scene) {
            instance.scene = scene;
            return this;
        }

        public Builder sourceChannel(String channel) {
            instance.channel = channel;
            return this;
        }

        public Builder sourceChannelId(String channelId) {
            instance.channelId = channelId;
            return this;
        }

        public DidipayUtmInfo build() {
            return instance;
        }
    }
}
