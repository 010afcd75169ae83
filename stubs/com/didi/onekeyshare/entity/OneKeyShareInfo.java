/*
 * Stand-in for the share SDK's share content of one channel.
 */
package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class OneKeyShareInfo implements Serializable {

    public SharePlatform platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public transient Bitmap imageData;
    public transient Bitmap imageShowData;
    public String customName;
    public String type;
    public String phone;
    public String smsMessage;
    public ExtInfo ext;

    /** Mini-program target of a WeChat share. */
    public static class ExtInfo implements Serializable {
        public String appId;
        public String path;
        public int miniprogramType;
    }
}
