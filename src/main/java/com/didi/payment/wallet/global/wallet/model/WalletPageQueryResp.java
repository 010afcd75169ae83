/*
 * Mirrors the JSON answer to the global wallet page query: errno and errmsg, then a data object
 * with a title and four sections. Field names differ from the view model, for example name,
 * enabled, expireDate and currencySymbol. The field named url means something different from one
 * section to another.
 */
package com.didi.payment.wallet.global.wallet.model;

import java.io.Serializable;
import java.util.List;

/** The global wallet server's answer to the wallet page query: balance, pay methods, sign entries and promotions. */
public class WalletPageQueryResp implements Serializable {
    /**
     * Check errno before reading data. Gson leaves any field that is absent from the JSON null,
     * data included.
     */
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String title;
        /**
         * Any section may be absent from the JSON, which leaves its field null, so readers must
         * check each one.
         */
        public BalanceSectionBean balanceSection;
        public PaymentMethodSectionBean paymentMethodSection;
        /**
         * Sign entries come as a section of their own, beside the pay methods rather than inside
         * them.
         */
        public SignEntrySectionBean signEntrySection;
        public PromotionSectionBean promotionSection;
    }

    public static class BalanceSectionBean implements Serializable {
        public String title;
        /** The section's help page. */
        public String url;
        public BalanceDataBean balanceData;
        /**
         * The balance banner comes as its own object holding a picture and a link.
         */
        public PromotionBannerBean promotionBanner;
        public List<BalanceMenuItemBean> menuItems;
    }

    public static class BalanceDataBean implements Serializable {
        public String value;
        public boolean enabled;
        public String currencySymbol;
        public String desc;
        /**
         * A link to the balance's transaction details.
         */
        public String transDetailUrl;
    }

    public static class PromotionBannerBean implements Serializable {
        public String imageUrl;
        public String linkUrl;
    }

    public static class BalanceMenuItemBean implements Serializable {
        public int id;
        public boolean enabled;
        public String name;
        public String iconUrl;
        public String promotionText;
        public String linkUrl;
    }

    public static class PaymentMethodSectionBean implements Serializable {
        public String title;
        public String url;
        /**
         * Every section names its list entryList, but each list holds a different item type.
         */
        public List<PaymentMethodEntryItemBean> entryList;
    }

    public static class PaymentMethodEntryItemBean implements Serializable {
        public int channelId;
        public int signStatus;
        public int cardStatus;
        public String name;
        public String desc;
        public String iconUrl;
        public String linkUrl;
        public String cardIndex;
        /**
         * The expiry exactly as the server sends it; no format is checked here.
         */
        public String expireDate;
        public String profileIdentifier;
    }

    public static class SignEntrySectionBean implements Serializable {
        public String title;
        /** The entry's icon. */
        public String url;
        public String desc;
        /**
         * The title of the list shown over the sign entries, separate from the section's own
         * title.
         */
        public String entryListTitle;
        public List<SignEntryItemBean> entryList;
    }

    public static class SignEntryItemBean implements Serializable {
        public String name;
        public String desc;
        public int channelId;
        public String iconUrl;
        public String linkUrl;
    }

    public static class PromotionSectionBean implements Serializable {
        public String title;
        public String url;
        public String desc;
        public List<PromotionEntryItemBean> entryList;
    }

    public static class PromotionEntryItemBean implements Serializable {
        public String name;
        public String desc;
        public String iconUrl;
        public String linkUrl;
    }
}
