/*
 * Stand-in for the older pay SDK's sign models (package com.didi.sdk.pay.sign.model has no
 * first-commit source): the sign server's answers as the old sign pages read them.
 */
package com.didi.sdk.pay.sign.model;

import java.io.Serializable;

/** A notice shown once over the sign list: an optional icon and its text. */
public class PromptInfo implements Serializable {
    public String iconUrl;
    public String message;
}
