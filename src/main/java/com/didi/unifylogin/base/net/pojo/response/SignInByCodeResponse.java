package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to signing in by code; 41012 asks to verify the email, with its texts.
 */
public class SignInByCodeResponse extends BaseLoginSuccessResponse {

    /**
     * Kept as a raw JsonElement, so its shape is read only where it is used.
     */
    @SerializedName("verify_email_texts")
    public JsonElement verifyEmailTexts;
}
