package com.didi.payment.creditcard.base.binrule;

/**
 * A card-bin table: the card organisation and type of a card number's prefix.
 */
public interface ICardBinRule {

    /**
     * All three look up the same number's prefix in one bin table.
     */
    int getCardOrg(String creditCardNum);

    int getCardType(String creditCardNum);

    boolean isValid(String creditCardNum);
}
