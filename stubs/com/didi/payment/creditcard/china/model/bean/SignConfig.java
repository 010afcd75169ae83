/*
 * Stand-in for the card SDK's server answer (package without first-commit files): the add-card page settings of a channel.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class SignConfig {
    public String validator_name;
    public String notice_msg;
    public int ocr_flag;
    public int ocr_verify_flag;
    public String safe_tips;
    public String vendor_type;
    public String top_tips_msg;
}
