package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to sending a code: its length and whether a voice code may be asked for.
 */
public class CodeMtResponse extends BaseResponse {

    /**
     * 0 when code_len is absent; voiceSupport is then false too.
     */
    @SerializedName("code_len")
    public int codeLength;

    @SerializedName("voice_support")
    public boolean voiceSupport;
}
