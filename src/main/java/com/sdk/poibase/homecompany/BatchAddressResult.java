/*
 * Holds an error code and message for a batch address request, defaulting to 0 and an empty
 * string.
 */
package com.sdk.poibase.homecompany;

public class BatchAddressResult {
    /**
     * 错误码
     */
    public int no = 0;
    /**
     * 错误信息
     */
    public String msg = "";

    public BatchAddressResult() {

    }

    public BatchAddressResult(int no, String msg) {
        this.no = no;
        this.msg = msg;
    }
}
