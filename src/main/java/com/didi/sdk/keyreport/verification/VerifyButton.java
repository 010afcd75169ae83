package com.didi.sdk.keyreport.verification;

import java.io.Serializable;

/** One answer button of the road-event verification banner; buttonValue is sent as the answer. */
public class VerifyButton implements Serializable {
    public String buttonTitle;
    public int buttonType;
    public String buttonPicUrl;
    public int buttonValue;

    /**
     * Leaves every field at its default: null strings, and zero type and value.
     */
    public VerifyButton() {
    }

    /**
     * The type and picture stay unset.
     */
    public VerifyButton(String buttonTitle, int buttonValue) {
        this.buttonTitle = buttonTitle;
        this.buttonValue = buttonValue;
    }
}
