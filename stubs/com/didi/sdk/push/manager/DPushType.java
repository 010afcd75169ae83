/*
 * Stand-in for the push SDK's channel types.
 */
package com.didi.sdk.push.manager;

public enum DPushType {
    TENCENT_PUSH,
    XIAOMI_PUSH,
    HUAWEI_PUSH,
    OPPO_PUSH,
    VIVO_PUSH
}
