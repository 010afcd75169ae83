/*
 * Plain data holder for one share entry: a top-level type plus nested data and ext blocks, all
 * public fields with no logic, starting null or zero until set.
 */
package com.didi.nav.driving.sdk.base.model;

public class BaseShareInfo {
    public BaseShareData data;
    public String type;

    public static class BaseShareData {
        public String content;
        public BaseShareExt ext;
        public String icon;
        public String image;
        public String title;
        public String type;
        public String url;
    }

    public static class BaseShareExt {
        public String appId;
        public String path;
        public int programType;
        public String shareContentType;
        public int withShareTicket;
    }
}
