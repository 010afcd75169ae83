package com.didi.payment.wallet.china.signlist.server.bean;

import java.util.List;

/**
 * The sign page's channel list with its title, notice and two buttons.
 */
public class FamilySignStatus extends BaseResponse {

    public String title;

    public String noticeMsg;

    public Button leftButton;

    public Button rightButton;

    /**
     * Null when the answer has no channel list, because Gson makes no empty list for an absent
     * field.
     */
    public List<FamilySignInfo> channelList;

    /** A button's text. */
    public static class Button {
        public String value;
    }
}
