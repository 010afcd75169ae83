/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.reportparameter.input has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import java.io.Serializable;

/** Who reports and from which app: fixed for a session, built by the host with {@link Builder}. */
public class FixInfo implements Serializable {
    private String appver;
    private String sdkver;
    private String nickname;
    private String phonenum;
    private String userid;
    private String usertype;
    private String subUserType;
    private String requesterType;
    private String productid;
    private String accKey;
    private String token;
    private String forcecityid;
    private String imei;
    private String cityCode;
    private String apolloKey;
    private String pageType;
    private String queryText;
    private String locationx;
    private String locationy;
    private boolean nightMode;
    private int lightNavi;

    public String getAppver() {
        return appver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSubUserType() {
        return subUserType;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getProductid() {
        return productid;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getToken() {
        return token;
    }

    public String getForcecityid() {
        return forcecityid;
    }

    public String getImei() {
        return imei;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getApolloKey() {
        return apolloKey;
    }

    public String getPageType() {
        return pageType;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getLocationx() {
        return locationx;
    }

    public String getLocationy() {
        return locationy;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setLocationx(String locationx) {
        this.locationx = locationx;
    }

    public void setLocationy(String locationy) {
        this.locationy = locationy;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** Width and left margin of the report dialog in landscape (pixels; -1 and 0 by default). */
    private int landscapeDialogWidth = -1;
    private int landscapeDialogLeftMargin;

    /** Told when the report dialog opens and closes (not serialized). */
    private transient com.didi.sdk.keyreport.KeyReportDialogCallBack reportdialogListener;

    public void setReportdialogListener(com.didi.sdk.keyreport.KeyReportDialogCallBack listener) {
        this.reportdialogListener = listener;
    }

    public com.didi.sdk.keyreport.KeyReportDialogCallBack getReportdialogListener() {
        return reportdialogListener;
    }

    public int getLandscapeDialogWidth() {
        return landscapeDialogWidth;
    }

    public int getLandscapeDialogLeftMargin() {
        return landscapeDialogLeftMargin;
    }

    public void setLightNavi(int lightNavi) {
        this.lightNavi = lightNavi;
    }

    public void setLightNavi(boolean lightNavi) {
        setLightNavi(lightNavi ? 1 : 0);
    }

    public void setLandscapeDialogWidth(int width) {
        this.landscapeDialogWidth = width;
    }

    public void setLandscapeDialogLeftMargin(int leftMargin) {
        this.landscapeDialogLeftMargin = leftMargin;
    }

    public int getLightNavi() {
        return lightNavi;
    }

    @Override
    public String toString() {
        return "FixInfo{userid=" + userid + ", usertype=" + usertype + ", productid=" + productid + ", accKey=" + accKey
                + ", appver=" + appver + ", cityCode=" + cityCode + '}';
    }

    public static class Builder {
        private final FixInfo info = new FixInfo();

        public Builder appver(String appver) {
            info.appver = appver;
            return this;
        }

        public Builder sdkver(String sdkver) {
            info.sdkver = sdkver;
            return this;
        }

        public Builder nickname(String nickname) {
            info.nickname = nickname;
            return this;
        }

        public Builder phonenum(String phonenum) {
            info.phonenum = phonenum;
            return this;
        }

        public Builder userid(String userid) {
            info.userid = userid;
            return this;
        }

        public Builder usertype(String usertype) {
            info.usertype = usertype;
            return this;
        }

        public Builder subUserType(String subUserType) {
            info.subUserType = subUserType;
            return this;
        }

        public Builder requesterType(String requesterType) {
            info.requesterType = requesterType;
            return this;
        }

        public Builder productid(String productid) {
            info.productid = productid;
            return this;
        }

        public Builder accKey(String accKey) {
            info.accKey = accKey;
            return this;
        }

        public Builder token(String token) {
            info.token = token;
            return this;
        }

        public Builder forcecityid(String forcecityid) {
            info.forcecityid = forcecityid;
            return this;
        }

        public Builder imei(String imei) {
            info.imei = imei;
            return this;
        }

        public Builder cityCode(String cityCode) {
            info.cityCode = cityCode;
            return this;
        }

        public Builder apolloKey(String apolloKey) {
            info.apolloKey = apolloKey;
            return this;
        }

        public Builder pageType(String pageType) {
            info.pageType = pageType;
            return this;
        }

        public Builder queryText(String queryText) {
            info.queryText = queryText;
            return this;
        }

        public Builder locationx(String locationx) {
            info.locationx = locationx;
            return this;
        }

        public Builder locationy(String locationy) {
            info.locationy = locationy;
            return this;
        }

        public Builder nightMode(boolean nightMode) {
            info.nightMode = nightMode;
            return this;
        }

        public FixInfo build() {
            return info;
        }
    }
}
