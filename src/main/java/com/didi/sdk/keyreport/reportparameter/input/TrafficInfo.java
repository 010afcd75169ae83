package com.didi.sdk.keyreport.reportparameter.input;

/** The traffic event a report refers to. */
public class TrafficInfo implements java.io.Serializable {
    public String MessageId;
    public String entrance_id;
}
