/*
 * Response of getPayStatus, filled by Gson; data stays null when the key is absent.
 */
package com.weltetor.nova.pospay.net;

public class PayResult {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public int pay_status;
    }
}
