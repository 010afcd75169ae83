/* Stand-in for the push SDK's user-identity source that the host app extends. */
package com.didi.sdk.messagecenter;

public abstract class AbsMessageCenterDataGenerator {

    public abstract String getPhone();

    public abstract String getUid();

    public abstract String getToken();

    public abstract String getAppType();

    public abstract boolean isLogin();
}
