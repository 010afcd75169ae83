package com.garmetro.charge.model;

/**
 * The privacy popList answer: errno 0 with the scene and document maps, or an error.
 */
public class PrivacyResponseBean {

    /**
     * Read data only when errno is 0. On an error, errmsg carries the message and data may be
     * null.
     */
    private int errno;
    private String errmsg;
    private PrivacyDataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public PrivacyDataBean getData() {
        return data;
    }

    public void setData(PrivacyDataBean data) {
        this.data = data;
    }
}
