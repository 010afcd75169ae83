/*
 * Serializable holder for a wallet bind-card prompt: its button and message text, the number of
 * bound cards, and where tapping it leads.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;

/**
 * The three JUMP_TYPE constants are the values for cardJumpType, sending the user to the bind-card
 * page, the card list or a marketing page, with cardJumpUrl as the address.
 */
public class WalletBindCardItem implements Serializable {

    // 跳转类型- 调到绑卡页
    public static final int JUMP_TYPE_BIND_CARD = 1;
    // 跳转类型- 调到卡列表页
    public static final int JUMP_TYPE_CARD_LIST = 2;
    //跳转营销页
    public static final int JUMP_TYPE_MARKETING = 3;
    // 运营事件标识符
    public String eventId;
    // 是否为自然定义人群
    public boolean naturalHasBindCard;
    //绑卡数量
    public int cardCount;
    // 按钮文案
    public String cardMsg;
    //提示文案
    public String msgContent;
    // 提示语跳转类型
    public int cardJumpType;
    // 提示语跳转地址
    public String cardJumpUrl;
    //是否显示绑卡提示信息
    public boolean isShowMsg;

    /**
     * Prints every field for logging, with msgContent last.
     */
    @Override
    public String toString() {
        return "WalletBindCardItem{" +
                "eventId='" + eventId + '\'' +
                ", naturalHasBindCard=" + naturalHasBindCard +
                ", cardCount=" + cardCount +
                ", cardMsg='" + cardMsg + '\'' +
                ", cardJumpType=" + cardJumpType +
                ", cardJumpUrl='" + cardJumpUrl + '\'' +
                ", isShowMsg=" + isShowMsg +
                ", msgContent='" + msgContent + '\'' +
                '}';
    }
}
