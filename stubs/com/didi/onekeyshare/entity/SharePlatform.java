/*
 * Stand-in for the share SDK's channels.
 */
package com.didi.onekeyshare.entity;

public enum SharePlatform {
    WXCHAT_PLATFORM("微信好友"),
    WXMOMENTS_PLATFORM("朋友圈"),
    SYSTEM_MESSAGE("短信"),
    EMAIL_PLATFORM("邮件"),
    COPY_LINK("复制链接"),
    SAVE_PICTURE("保存图片"),
    DIDI_TRIBE("社区"),
    REFRESH_ICON("刷新");

    private final String label;

    SharePlatform(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
