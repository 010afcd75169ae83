package com.didichuxing.diface.gauze.report;

/**
 * One log line of a mask capture: the event, its session and the device it ran on.
 */
public class LogReportParams {
    /**
     * Every field is a string, versions included. Unset fields stay null.
     */
    public String bizCode;
    public String sessionId;
    public String token;
    public String eventId;
    public String eventDetail;
    public String extra;
    public String sdkVersion;
    public String appPac;
    public String pkgName;
    public String clientOS;
    public String appVersion;
    public String appVer;
    public String model;
    public String userAgent;
    public String ddfp;
    public String brand;
    public String cpu;
}
