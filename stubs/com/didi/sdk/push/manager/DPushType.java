/*
 * Stand-in for the push SDK's channel types and their names.
 */
package com.didi.sdk.push.manager;

public enum DPushType {
    TENCENT_PUSH("tencent"),
    XIAOMI_PUSH("xiaomi"),
    HUAWEI_PUSH("huawei"),
    OPPO_PUSH("oppo"),
    VIVO_PUSH("vivo");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
