/*
 * Turns a wallet page query response into the WalletPageInfo display model, one section at a time.
 * The public convert method is the only entry point. It hands each section of the response data to
 * a private static helper and puts the results together. The helpers copy fields one by one, turn
 * boolean enabled flags into 1/0 status integers and build new item lists that leave out null
 * entries. The payment method section is made from two separate response parts: the payment method
 * list and the sign entry, which becomes the add-payment-method entry and its dialog. No state is
 * kept between calls.
 */
package com.didi.payment.wallet.global.wallet.entity;

import com.didi.payment.wallet.global.wallet.model.WalletPageQueryResp;

import java.util.ArrayList;

public class WalletModelConvert {
    public static WalletPageInfo convert(WalletPageQueryResp wqueryResp) {
        WalletPageInfo walletPageInfo = new WalletPageInfo();
        // Returns null instead of an empty page when the response or its data payload is missing,
        // so callers must check the result for null.
        if (wqueryResp == null || wqueryResp.data == null) {
            return null;
        }

        walletPageInfo.title = wqueryResp.data.title;
        // Each section helper can return null on its own, so a null section here only means that
        // part of the response was absent.
        walletPageInfo.balanceSection = convertBalanceSection(wqueryResp.data.balanceSection);
        // Two separate response fields feed this section, and it comes back null if either of them
        // is missing.
        walletPageInfo.payMethodSection = convertPayMethodSection(wqueryResp.data.paymentMethodSection, wqueryResp.data.signEntrySection);
        walletPageInfo.promotionSection = convertPromotionSection(wqueryResp.data.promotionSection);
        return walletPageInfo;
    }

    private static WalletPageInfo.BalanceSection convertBalanceSection(WalletPageQueryResp.BalanceSectionBean balanceSectionBean) {
        // With no balanceData there is no amount to show, so the whole section is dropped even
        // when a title or menu items are present.
        if (balanceSectionBean == null || balanceSectionBean.balanceData == null) {
            return null;
        }

        WalletPageInfo.BalanceSection balanceSection = new WalletPageInfo.BalanceSection();
        balanceSection.title = balanceSectionBean.title;
        balanceSection.value = balanceSectionBean.balanceData.value;
        // The boolean becomes an int status: enabled true gives 1 and false gives 0.
        balanceSection.status = balanceSectionBean.balanceData.enabled ? 1 : 0;
        balanceSection.symbol = balanceSectionBean.balanceData.currencySymbol;
        balanceSection.desc = balanceSectionBean.balanceData.desc;
        balanceSection.helpUrl = balanceSectionBean.url;
        balanceSection.linkUrl = balanceSectionBean.balanceData.transDetailUrl;

        // Without a promotionBanner, bannerUrl and bannerLinkUrl keep their default values.
        if (balanceSectionBean.promotionBanner != null) {
            balanceSection.bannerUrl = balanceSectionBean.promotionBanner.imageUrl;
            balanceSection.bannerLinkUrl = balanceSectionBean.promotionBanner.linkUrl;
        }

        // The list is created before the input is checked, so an absent or empty menu gives an
        // empty list rather than null.
        balanceSection.menuItems = new ArrayList<>();
        if (balanceSectionBean.menuItems != null && balanceSectionBean.menuItems.size() > 0) {
            for (WalletPageQueryResp.BalanceMenuItemBean menuItemBean : balanceSectionBean.menuItems) {
                WalletPageInfo.BalanceItem balanceItem = new WalletPageInfo.BalanceItem();
                // Null entries are skipped, so the output can be shorter than the input; for
                // example, three menu items with one null give two BalanceItems.
                if (menuItemBean == null) {
                    continue;
                }

                balanceItem.id = menuItemBean.id;
                balanceItem.status = menuItemBean.enabled ? 1 : 0;
                balanceItem.title = menuItemBean.name;
                balanceItem.iconUrl = menuItemBean.iconUrl;
                balanceItem.promotionText = menuItemBean.promotionText;
                balanceItem.linkUrl = menuItemBean.linkUrl;

                balanceSection.menuItems.add(balanceItem);
            }
        }
        return balanceSection;
    }

    private static WalletPageInfo.PayMethodSection convertPayMethodSection(WalletPageQueryResp.PaymentMethodSectionBean payMethodSectionBean, WalletPageQueryResp.SignEntrySectionBean addPayMethodEntryBean) {
        // The payment list and the sign entry bean must both be present, or no payment method
        // section is built.
        if (payMethodSectionBean == null || addPayMethodEntryBean == null) {
            return null;
        }

        WalletPageInfo.PayMethodSection payMethodSection = new WalletPageInfo.PayMethodSection();
        payMethodSection.title = payMethodSectionBean.title;
        payMethodSection.helpUrl = payMethodSectionBean.url;
        // The sign entry bean becomes the add-payment-method entry and its dialog data.
        payMethodSection.signEntry = convertSignEntrySection(addPayMethodEntryBean);
        payMethodSection.payMethodItems = new ArrayList<>();

        // Same list rule as the balance menu: always an empty list rather than null, and null
        // beans are skipped.
        if (payMethodSectionBean.entryList != null && payMethodSectionBean.entryList.size() > 0) {
            for (WalletPageQueryResp.PaymentMethodEntryItemBean bean : payMethodSectionBean.entryList) {
                WalletPageInfo.PayMethodItem payMethodItem = new WalletPageInfo.PayMethodItem();
                if (bean == null) {
                    continue;
                }
                payMethodItem.channelId = bean.channelId;
                // signStatus and cardStatus are copied as they are, not turned into 1/0 like the
                // enabled flags.
                payMethodItem.signStatus = bean.signStatus;
                payMethodItem.cardStatus = bean.cardStatus;
                payMethodItem.title = bean.name;
                payMethodItem.desc = bean.desc;
                payMethodItem.iconUrl = bean.iconUrl;
                payMethodItem.linkUrl = bean.linkUrl;
                payMethodItem.cardIndex = bean.cardIndex;
                payMethodItem.cardExpiryDate = bean.expireDate;
                payMethodItem.profileIdentifier = bean.profileIdentifier;

                payMethodSection.payMethodItems.add(payMethodItem);
            }
        }
        return payMethodSection;
    }

    private static WalletPageInfo.AddPayMethodEntry convertSignEntrySection(WalletPageQueryResp.SignEntrySectionBean addPayMethodEntryBean) {
        // Given null, this returns a blank entry instead of null.
        WalletPageInfo.AddPayMethodEntry addPayMethodEntry = new WalletPageInfo.AddPayMethodEntry();
        if (addPayMethodEntryBean == null) {
            return addPayMethodEntry;
        }

        addPayMethodEntry.title = addPayMethodEntryBean.title;
        addPayMethodEntry.iconUrl = addPayMethodEntryBean.url;
        addPayMethodEntry.desc = addPayMethodEntryBean.desc;

        // Once the bean is known to be non-null, the dialog and its list are always created, so
        // signEntries is never null, only empty.
        addPayMethodEntry.dialogInfo = new WalletPageInfo.AddPayMethodEntryDialogInfo();
        // The bean's entryListTitle becomes the dialog's title.
        addPayMethodEntry.dialogInfo.title = addPayMethodEntryBean.entryListTitle;
        addPayMethodEntry.dialogInfo.signEntries = new ArrayList<>();

        if (addPayMethodEntryBean.entryList != null && addPayMethodEntryBean.entryList.size() > 0) {
            for (WalletPageQueryResp.SignEntryItemBean bean : addPayMethodEntryBean.entryList) {
                WalletPageInfo.AddPayMethodEntryDialogItem dialogItem = new WalletPageInfo.AddPayMethodEntryDialogItem();
                if (bean == null) {
                    continue;
                }

                dialogItem.name = bean.name;
                dialogItem.desc = bean.desc;
                dialogItem.channelId = bean.channelId;
                dialogItem.iconUrl = bean.iconUrl;
                dialogItem.linkUrl = bean.linkUrl;

                addPayMethodEntry.dialogInfo.signEntries.add(dialogItem);
            }
        }
        return addPayMethodEntry;
    }

    private static WalletPageInfo.PromotionSection convertPromotionSection(WalletPageQueryResp.PromotionSectionBean promotionSectionBean) {
        // Only a null bean drops this section; unlike the balance section, no inner field is
        // required.
        if (promotionSectionBean == null) {
            return null;
        }

        WalletPageInfo.PromotionSection promotionSection = new WalletPageInfo.PromotionSection();
        promotionSection.title = promotionSectionBean.title;
        promotionSection.helpUrl = promotionSectionBean.url;
        promotionSection.desc = promotionSectionBean.desc;

        // An absent or empty entryList gives an empty list; null entries are skipped.
        promotionSection.promotionItems = new ArrayList<>();
        if (promotionSectionBean.entryList != null && promotionSectionBean.entryList.size() > 0) {
            for (WalletPageQueryResp.PromotionEntryItemBean bean : promotionSectionBean.entryList) {
                WalletPageInfo.PromotionItem promotionItem = new WalletPageInfo.PromotionItem();
                if (bean == null) {
                    continue;
                }
                // The bean's name is stored as the item's title.
                promotionItem.title = bean.name;
                promotionItem.desc = bean.desc;
                promotionItem.iconUrl = bean.iconUrl;
                promotionItem.linkUrl = bean.linkUrl;
                promotionSection.promotionItems.add(promotionItem);
            }
        }
        return promotionSection;
    }
}
