/*
 * Gson-mapped share configuration: a "buttons" array of channels, each pairing a type string with
 * its share data and an optional mini-program extension. It also holds the type strings that the
 * other classes compare against.
 */
package com.garmetro.charge.share;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ShareModel implements Serializable {

    public static final String SHARE_WECHAT = "shareWeixinAppmsg";
    public static final String SHARE_WECHATMOMENTS = "shareWeixinTimeline";
    public static final String SHARE_SMS = "shareSMS";
    public static final String SHARE_EMAIL = "shareEmail";
    public static final String SHARE_QQ = "shareQqAppmsg";
    public static final String SHARE_QZONE = "shareQzone";
    public static final String SHARE_COPYLINK = "copyLink";
    public static final String SHARE_PAGE_REFRESH = "sharePageRefresh";
    public static final String SHARE_SAVE_PICTURE = "savePicture";
    public static final String SHARE_DIDI_TRIBE = "shareDidiTribe";
    public static final String SHARE_FACEBOOK = "shareFacebook";
    public static final String SHARE_LINE = "shareLine";
    public static final String SHARE_ALIPAY_TIMELINE = "shareAlipayLife";
    public static final String SHARE_ALIPAY_FRIENDS = "shareAlipayFriends";
    public static final String SHARE_WHATSAPP = "shareWhatsApp";
    public static final String SHARE_TWITTER = "shareTwitter";
    public static final String SHARE_FBMESSENGER = "shareFBMessenger";

    /**
     * Stays null when the JSON has no "buttons" key, so callers check for null and for emptiness
     * before use.
     */
    @SerializedName("buttons")
    public List<ChannelModel> channelModels;

   public static class ChannelData implements Serializable {
        @SerializedName("icon")
        public String icon;
        /**
         * Gson creates this class through its no-argument constructor, so when a key is absent,
         * url, title and content keep their empty-string initialisers. An explicit JSON null still
         * sets them to null.
         */
        @SerializedName("url")
        public String share_url = "";
        @SerializedName("title")
        public String share_title = "";
        @SerializedName("content")
        public String share_content = "";
        @SerializedName("ext")
        public Ext ext;

        @SerializedName("base64ImageStr")
        public String base64ImageStr;

        //分享短信
        @SerializedName("phone")
        public String phone;

        @SerializedName("imageUrl")
        public String imageUrl;

        //共有的类型字段
        @SerializedName("type")
        public String type;
    }


    public static class ChannelModel implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("data")
        public ChannelData data;
    }

    public static class Ext implements Serializable {
        @SerializedName("appId")
        public String appId;
        @SerializedName("path")
        public String path;
        @SerializedName("miniprogramType")
        public int miniprogramType;
    }

    public static ShareModel parse(JSONObject jsonObject) {
        // Any failure, including a null jsonObject whose toString() throws, yields an empty
        // ShareModel whose channelModels is null. isShareModelValid and ShareManager both reject
        // such a model.
        try {
            return new Gson().fromJson(jsonObject.toString(), ShareModel.class);
        } catch (Exception e) {
            return new ShareModel();
        }
    }
}
