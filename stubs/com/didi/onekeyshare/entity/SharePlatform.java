/*
 * Stand-in for the share SDK's channels: label shown on the panel, name used by share models.
 */
package com.didi.onekeyshare.entity;

public enum SharePlatform {
    WXCHAT_PLATFORM("微信好友", "wechat"),
    WXMOMENTS_PLATFORM("朋友圈", "wechatMoments"),
    SYSTEM_MESSAGE("短信", "sms"),
    EMAIL_PLATFORM("邮件", "email"),
    COPY_LINK("复制链接", "copyLink"),
    SAVE_PICTURE("保存图片", "savePicture"),
    DIDI_TRIBE("社区", "didiTribe"),
    DIDI_TRIBE_INTERNAL_CHAT("社区私信", "didiTribeInternalChat"),
    DRIVERS_CIRCLE("车友圈", "driversCircle"),
    REFRESH_ICON("刷新", "refresh"),
    UNKNOWN("", "unknown");

    private final String label;
    private final String name;

    SharePlatform(String label, String name) {
        this.label = label;
        this.name = name;
    }

    public String label() {
        return label;
    }

    public String platformName() {
        return name;
    }

    /** The channel of a share model's platform name, UNKNOWN for any other name. */
    public static SharePlatform valueName(String name) {
        for (SharePlatform platform : values()) {
            if (platform.name.equals(name)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
