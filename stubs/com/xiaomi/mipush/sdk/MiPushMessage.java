/* Stand-in for the Xiaomi push SDK's message, handed to the click activity as extra "key_message". */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only the content, unlike the SDK's message, which also carries the title, description and
 * extras.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
