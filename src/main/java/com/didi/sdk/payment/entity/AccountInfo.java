package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * The payer's balance account on the pay page: all of it (totalAmount), the part this pay uses
 * (balanceAmount), whether it is used (isBalanceChecked 1) and the row's text; amounts in fen.
 */
@Deprecated
public class AccountInfo implements Serializable {
    public long totalAmount;
    /**
     * Amounts are in fen, so a balanceAmount of 1250 is 12.50 yuan.
     */
    public long balanceAmount;
    public int isBalanceChecked;
    public String balanceText;
}
