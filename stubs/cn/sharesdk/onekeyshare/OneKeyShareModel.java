/* Stand-in for the ShareSDK one-key-share model: one channel's share content. */
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;

public class OneKeyShareModel {
    private final String platform;
    public String title;
    public String content;
    public String url;
    public String imgUrl;
    public String imgPath;
    public Bitmap bitmap;
    public Bitmap imageShowData;
    public String phone;
    public String smsMessage;

    public OneKeyShareModel(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
