package com.didi.unifylogin.base.net.pojo.response;

/**
 * The verify-code service's answer: the key that stands for the checked code.
 */
public class VerifyCodeResponse extends BaseResponse {

    public String access_token;
}
