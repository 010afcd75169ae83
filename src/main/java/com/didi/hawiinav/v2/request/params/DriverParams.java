/*
 * Holds the driver-side parameters of a navigation request as mutable fields with getters and
 * setters. Strings default to empty strings until a constructor or setter assigns them.
 */
package com.didi.hawiinav.v2.request.params;

public class DriverParams {

    /**
     * 司机身份 ID
     */
    private String ticket = "";

    /**
     * 司机手机号 此字段弃用
     */
    private String phone = "";

    /**
     * 司机身份 id
     */
    private String userId = "";

    /**
     * DIDI 版本号
     */
    private String didiVersion = "";

    /**
     * 城市 id
     */
    private String cityId = "";

    /**
     * 业务类型
     */
    private int bizType = 0;

    /**
     * 派单 id
     */
    private String dispatchId = "";

    /**
     * 分单类型
     */
    private String wf = "";

    //车牌号
    private String plateNumber = "";

    /**
     * 请求来源
     */
    private int source;

    /**
     * Private, so callers must supply the fields through one of the public constructors.
     */
    private DriverParams() {}

    /**
     * Sets every field except plateNumber, which stays "". Note that source comes before
     * dispatchId and wf in the argument order. Null arguments are stored as given, replacing the
     * "" defaults.
     */
    public DriverParams(String ticket, String phone, String userId, String didiVersion,
                        String cityId, int bizType, int source, String dispatchId, String wf) {
        this.ticket = ticket;
        this.phone = phone;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.wf = wf;
    }

    /**
     * Same as the nine-argument form, plus the plate number.
     */
    public DriverParams(String ticket, String phone, String userId, String didiVersion,
                        String cityId, int bizType, int source, String dispatchId, String wf, String plateNumber) {
        this.ticket = ticket;
        this.phone = phone;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.wf = wf;
        this.plateNumber = plateNumber;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Always returns an empty string, whatever setPhone stored, in line with the field being
     * deprecated.
     */
    public String getPhone() {
        return "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDidiVersion() {
        return didiVersion;
    }

    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    /**
     * The wf field is exposed under the name dispatch type.
     */
    public String getDispatchType() {
        return wf;
    }

    public void setDispatchType(String wf) {
        this.wf = wf;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    @Override
    public String toString() {
        return "DriverParams{" +
                "ticket='" + ticket + '\'' +
                ", userId='" + userId + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", cityId='" + cityId + '\'' +
                ", bizType=" + bizType +
                ", source=" + source +
                ", dispatchId='" + dispatchId + '\'' +
                ", dispatchType=" + wf+
                '}';
    }
}
