/*
 * Stand-in for the audio recorder SDK's upload answer: the server's error number and message.
 */
package com.didi.sdk.audiorecorder.model;

public class UploadResponse {
    public int errno;
    public String errmsg;

    @Override
    public String toString() {
        return "UploadResponse{errno=" + errno + ", errmsg=" + errmsg + "}";
    }
}
