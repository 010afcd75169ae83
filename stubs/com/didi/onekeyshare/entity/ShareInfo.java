/* Stand-in for the share SDK's share content offered on several channels. */
package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.util.List;

public class ShareInfo {
    public List<SharePlatform> platforms;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageData;
    public Bitmap imageShowData;
    public String phone;
    public String smsMessage;
    public String customName;
}
