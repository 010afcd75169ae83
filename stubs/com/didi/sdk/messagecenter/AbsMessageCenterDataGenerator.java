package com.didi.sdk.messagecenter;

/**
 * Stand-in for the push SDK's message-center identity source: the host app says who is signed in
 * (the push SDK would read it when it connects; no channel connects here).
 */
public abstract class AbsMessageCenterDataGenerator {

    public abstract String getPhone();

    public abstract String getUid();

    public abstract String getToken();

    public abstract String getAppType();

    public abstract boolean isLogin();
}
