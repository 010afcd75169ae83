package com.didi.payment.wallet.china.signlist.server.bean;

/**
 * One pay channel of the pay-method list: its state (signStatus 1 signed for password-free pay,
 * 4 bound without it, 0 not signed), whether it is the default channel, and its texts. Also the
 * answer of a default-channel change (errno and dialogMsg).
 */
public class SignInfo extends BaseResponse {

    public int channelId;

    public String title;

    public String iconUrl;

    /**
     * Codes are 1 signed, 4 bound without password-free pay, 0 not signed. A missing field also
     * reads as 0.
     */
    public int signStatus;

    public int defaultFlag;

    public boolean itemClickable;

    public String channelDesc;

    public String subNoticeDesc;

    public String cardNo;

    public String signScene;

    public String upgradeButtonMsg;

    public String upgradeSignScene;

    public int upgradeChannelId;

    public String protocolUrl;

    public String activityMsg;

    public String noticeMsg;

    public String buttonMsg;

    /**
     * Filled in the answer of a default-channel change.
     */
    public String dialogMsg;

    /** The DCEP wallet's merchant and plan, for its pay settings page. */
    public String outPartnerID;

    public String planId;

    /**
     * The field is named after its class. It is null when the answer has no options.
     */
    public withholdTypeOptions withholdTypeOptions;
}
