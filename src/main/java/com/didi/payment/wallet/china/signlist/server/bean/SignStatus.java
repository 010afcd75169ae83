package com.didi.payment.wallet.china.signlist.server.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet server's pay-method list: the channels, the auto-pay cards, the insurance row and a
 * notice.
 */
public class SignStatus extends BaseResponse {

    /**
     * Declared as ArrayList, so Gson builds one. Null when the answer has no channels.
     */
    public ArrayList<SignInfo> signInfoArrayList;

    public List<AutoPayInfo> autoPayInfoList;

    public Insurance insurance;

    public PromptInfo promptInfo;
}
