package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to moving the account to a new phone: 0 done, 41019 check the new phone's code, 41017
 * confirm the change (text), 41018/41023/41033 a prompt page, 41030 a face check first.
 */
public class SetCellResponse extends BaseResponse {

    /**
     * The text of the confirmation asked for with 41017.
     */
    @SerializedName("text")
    public String text;

    /**
     * Filled for the prompt-page answers 41018, 41023 and 41033.
     */
    @SerializedName("prompt")
    public PromptPageData prompt;

    /**
     * session_id and access_token go with 41030, the face check.
     */
    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("access_token")
    public String accessToken;

    /** A page the server asks to show instead: its texts and link. */
    public static class PromptPageData implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
