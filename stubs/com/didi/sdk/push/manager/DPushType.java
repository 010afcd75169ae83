/* Stand-in for the push SDK's channel names. */
package com.didi.sdk.push.manager;

public enum DPushType {
    XIAOMI_PUSH("xiaomi"),
    HUAWEI_PUSH("huawei"),
    TENCENT_PUSH("tencent");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
