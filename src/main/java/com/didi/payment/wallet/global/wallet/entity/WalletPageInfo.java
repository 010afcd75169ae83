/*
 * Holds the global wallet page in the shape its views draw: a title and three sections, for
 * balance, pay methods and promotions. Each section is a plain serializable holder of texts, links
 * and item lists, with no logic. The add-pay-method entry nests its dialog, and the dialog nests
 * its channel choices.
 */
package com.didi.payment.wallet.global.wallet.entity;

import java.io.Serializable;
import java.util.List;

/** The global wallet page as its views show it (made from the server's answer by WalletModelConvert). */
public class WalletPageInfo implements Serializable {
    public String title;
    public BalanceSection balanceSection;
    public PayMethodSection payMethodSection;
    public PromotionSection promotionSection;

    public static class BalanceSection implements Serializable {
        public String title;
        public String value;
        /** 1 when the balance can be used. */
        public int status;
        public String symbol;
        public String desc;
        public String helpUrl;
        public String linkUrl;
        /**
         * The banner's picture and target page sit flat on the section here, with no banner object
         * of their own.
         */
        public String bannerUrl;
        public String bannerLinkUrl;
        /**
         * The balance menu entries; each one has its own status and an optional promotion text.
         */
        public List<BalanceItem> menuItems;
    }

    public static class BalanceItem implements Serializable {
        public int id;
        public int status;
        public String title;
        public String iconUrl;
        public String promotionText;
        public String linkUrl;
    }

    public static class PayMethodSection implements Serializable {
        public String title;
        public String helpUrl;
        /**
         * The add-pay-method entry belongs to the pay method section here, with its channel dialog
         * nested inside it.
         */
        public AddPayMethodEntry signEntry;
        public List<PayMethodItem> payMethodItems;
    }

    public static class PayMethodItem implements Serializable {
        public int channelId;
        public int signStatus;
        public int cardStatus;
        public String title;
        public String desc;
        public String iconUrl;
        public String linkUrl;
        /**
         * A bound card's details: its index, expiry date and profile identifier, all kept as
         * strings.
         */
        public String cardIndex;
        public String cardExpiryDate;
        public String profileIdentifier;
    }

    public static class AddPayMethodEntry implements Serializable {
        public String title;
        public String iconUrl;
        public String desc;
        /**
         * The texts and choices of the dialog this entry opens.
         */
        public AddPayMethodEntryDialogInfo dialogInfo;
    }

    public static class AddPayMethodEntryDialogInfo implements Serializable {
        public String title;
        /**
         * One item for each channel the user can start signing from the dialog.
         */
        public List<AddPayMethodEntryDialogItem> signEntries;
    }

    public static class AddPayMethodEntryDialogItem implements Serializable {
        public String name;
        public String desc;
        public int channelId;
        public String iconUrl;
        /**
         * The page that starts signing this channel.
         */
        public String linkUrl;
    }

    public static class PromotionSection implements Serializable {
        public String title;
        public String helpUrl;
        public String desc;
        public List<PromotionItem> promotionItems;
    }

    public static class PromotionItem implements Serializable {
        public String title;
        public String desc;
        public String iconUrl;
        public String linkUrl;
    }
}
