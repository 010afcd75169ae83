/*
 * Describes share content parsed from JSON, with a top-level type, a nested data block and
 * optional extension settings, and converts it field by field into the BaseShareInfo model.
 */
package com.didi.sdk.map.web.model;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;
import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("type")
    public String type;

    @SerializedName("data")
    public ShareData data;

    public static class ShareData {

        @SerializedName("type")
        public String type;

        @SerializedName("icon")
        public String icon;

        @SerializedName("image")
        public String image;

        @SerializedName("url")
        public String url;

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("ext")
        public ShareExt ext;

    }

    /**
     * Extra share settings; programType and withShareTicket are plain ints and stay 0 when their
     * keys are absent from the JSON.
     */
    public static class ShareExt {

        @SerializedName("appId")
        public String appId;

        @SerializedName("path")
        public String path;

        @SerializedName("programType")
        public int programType;

        @SerializedName("withShareTicket")
        public int withShareTicket;

        @SerializedName("share_content_type")
        public String shareContentType;
    }

    /**
     * Creates new BaseShareInfo, data and ext objects and copies the values into them. type is
     * always copied, but the data and ext blocks are created only when the source blocks are
     * non-null, so a missing data block leaves baseShareInfo.data unassigned.
     */
    public BaseShareInfo toBaseShareInfo() {
        BaseShareInfo baseShareInfo = new BaseShareInfo();
        baseShareInfo.type = type;

        if (data != null) {
            baseShareInfo.data = new BaseShareInfo.BaseShareData();
            baseShareInfo.data.type = data.type;
            baseShareInfo.data.icon = data.icon;
            baseShareInfo.data.image = data.image;
            baseShareInfo.data.url = data.url;
            baseShareInfo.data.title = data.title;
            baseShareInfo.data.content = data.content;
            // ext is copied only inside a non-null data block, so a share with no data drops any
            // ext along with it.
            if (data.ext != null) {
                baseShareInfo.data.ext = new BaseShareInfo.BaseShareExt();
                baseShareInfo.data.ext.appId = data.ext.appId;
                baseShareInfo.data.ext.path = data.ext.path;
                baseShareInfo.data.ext.programType = data.ext.programType;
                baseShareInfo.data.ext.withShareTicket = data.ext.withShareTicket;
                baseShareInfo.data.ext.shareContentType = data.ext.shareContentType;
            }
        }

        return baseShareInfo;
    }
}
