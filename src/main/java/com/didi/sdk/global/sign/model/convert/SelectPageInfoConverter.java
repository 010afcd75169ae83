/*
 * Turns a pay-method list parameter into the page model for a payment-method picker. convert walks
 * the raw methods in order. The cash channel (120) and ordinary channels each become one item, and
 * the card channel (150) becomes a header plus one item per card. Each item gets its status, style
 * and sufficiency from getStatus, getButtonStyle and getIsSufficient, which depend on the entrance
 * the page was opened from. Once the list is built, a selected cash item sets titleStyle 2 on each
 * other item whose combine tag it does not allow.
 */
package com.didi.sdk.global.sign.model.convert;

import com.didi.sdk.global.DidiGlobalPayMethodListData.CardInfo;
import com.didi.sdk.global.DidiGlobalPayMethodListData.Entrance;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodInfo;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodListParam;
import com.didi.sdk.global.enterprise.util.EnterpriseUtil;
import com.didi.sdk.global.sign.model.local.PayMethodItemInfo;
import com.didi.sdk.global.sign.model.local.PayMethodPageInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectPageInfoConverter {

    /**
     * Returns null when there is nothing to show, so callers must handle a null page. Output order
     * follows the input order, with card rows inserted at the card channel's position.
     */
    public static PayMethodPageInfo convert(PayMethodListParam param) {
        if (param == null || param.list == null || param.list.size() <= 0) {
            return null;
        }

        PayMethodPageInfo pageInfo = new PayMethodPageInfo();
        pageInfo.payMethodList = new ArrayList<>();

        PayMethodItemInfo cashItem = null;

        List<PayMethodInfo> rawPayMethods = param.list;
        for (int i = 0; i < rawPayMethods.size();i++) {
            int channelId = rawPayMethods.get(i).channelId;
            switch (channelId) {
                case 120:
                    // Only the latest channel-120 item is remembered, so if the input held two,
                    // the later one alone drives the combine check below.
                    cashItem = convertToPayMethodItemInfo(rawPayMethods.get(i), param.from);
                    pageInfo.payMethodList.add(cashItem);
                    break;
                case 150:
                    // the card channel expands into a header item plus one item per card
                    List<PayMethodItemInfo> cardItems = convertCardPayMethodList(rawPayMethods.get(i), param.from);
                    pageInfo.payMethodList.addAll(cardItems);
                    break;
                default:
                    pageInfo.payMethodList.add(convertToPayMethodItemInfo(rawPayMethods.get(i), param.from));
                    break;
            }
        }

        // Runs after the loop so that items placed after the cash item are checked too. Example:
        // cash selected with allowed tags {A}; an item tagged B gets titleStyle 2, one tagged A is
        // untouched; with null cash tags nothing changes. Items sharing the cash channel id, the
        // cash item included, are skipped.
        if (cashItem != null && cashItem.isSelected) {
            for (PayMethodItemInfo itemInfo : pageInfo.payMethodList) {
                if (cashItem.channelId != itemInfo.channelId) {
                    if (cashItem.allowedCombineTags != null && !cashItem.allowedCombineTags.contains(itemInfo.combineTag)) {
                        itemInfo.titleStyle = 2;
                    }
                }
            }
        }

        return pageInfo;
    }

    private static PayMethodItemInfo convertToPayMethodItemInfo(PayMethodInfo rawPayMethod, Entrance entrance) {
        PayMethodItemInfo payMethod = new PayMethodItemInfo();
        payMethod.channelId = rawPayMethod.channelId;
        payMethod.iconUrl = rawPayMethod.iconUrl;
        payMethod.title = rawPayMethod.title;
        payMethod.subTitle = rawPayMethod.subTitle;
        payMethod.info = rawPayMethod.info;
        payMethod.discount = rawPayMethod.discount;
        payMethod.status = getStatus(payMethod.channelId, rawPayMethod.isSigned, entrance);
        payMethod.style = getButtonStyle(payMethod.channelId, payMethod.status, entrance);
        payMethod.isSelected = rawPayMethod.isSelected;
        payMethod.isEnabled = rawPayMethod.isEnabled;
        payMethod.allowedCombineTags.addAll(rawPayMethod.allowedCombineTags);
        payMethod.combineTag = rawPayMethod.combineTag;

        payMethod.isSufficient = getIsSufficient(rawPayMethod, entrance);

        return payMethod;
    }

    /**
     * The header row (style 2, status 0) comes first, then one row per card. When cards exist the
     * discount goes on each card row; otherwise it goes on the header alone. The header's
     * isSelected and isEnabled are not assigned here.
     */
    private static List<PayMethodItemInfo> convertCardPayMethodList(PayMethodInfo cardPayMethod, Entrance entrance) {
        List<PayMethodItemInfo> cardPayList = new ArrayList<>();
        if (cardPayMethod == null) {
            return cardPayList;
        }
        PayMethodItemInfo cardItem = new PayMethodItemInfo();
        cardItem.channelId = 150;
        cardItem.style = 2;
        cardItem.iconUrl = cardPayMethod.iconUrl;
        cardItem.title = cardPayMethod.title;
        cardItem.subTitle = cardPayMethod.subTitle;
        cardItem.status = 0;
        cardItem.allowedCombineTags.addAll(cardPayMethod.allowedCombineTags);
        cardItem.combineTag = cardPayMethod.combineTag;

        cardItem.isSufficient = getIsSufficient(cardPayMethod, entrance);
        cardPayList.add(cardItem);

        if (cardPayMethod.cardList != null && cardPayMethod.cardList.size() > 0) {
            for (CardInfo rawCardItem : cardPayMethod.cardList) {
                PayMethodItemInfo subCardItem = new PayMethodItemInfo();
                subCardItem.channelId = 150;
                subCardItem.iconUrl = rawCardItem.iconUrl;
                subCardItem.title = rawCardItem.cardNo;
                subCardItem.subTitle = rawCardItem.cardDesc;
                subCardItem.cardIndex = rawCardItem.cardIndex;
                // cardStatus 1 maps to status 2 (style 2, subTitleStyle 1); any other value maps
                // to status 1 (style 1, default subtitle style).
                subCardItem.status = rawCardItem.cardStatus == 1
                        ? 2 : 1;
                subCardItem.style = subCardItem.status == 2
                        ? 2
                        : 1;
                subCardItem.discount = cardPayMethod.discount;
                subCardItem.isSelected = rawCardItem.isSelected;
                subCardItem.isEnabled = cardPayMethod.isEnabled;
                subCardItem.allowedCombineTags.addAll(cardPayMethod.allowedCombineTags);
                subCardItem.combineTag = cardPayMethod.combineTag;

                subCardItem.isSufficient = getIsSufficient(cardPayMethod, entrance);

                // set subtitle style
                if (subCardItem.status != 1) {
                    subCardItem.subTitleStyle = 1;
                }
                cardPayList.add(subCardItem);
            }
        } else {
            cardItem.discount = cardPayMethod.discount;
        }

        return cardPayList;
    }

    /**
     * Cash (120) style depends only on the entrance, whatever its status: 3 from the estimation
     * page, 2 from the sidebar, 1 from anywhere else. Other channels get 2 when status is not 1,
     * e.g. an unsigned item with status 0, and 1 when signed.
     */
    public static int getButtonStyle(int channelId, int status, Entrance entrance) {
        if (channelId == 120) {
            if (entrance == Entrance.FROM_PAY_ESTIMATION) {
                return 3;
            } else if (entrance == Entrance.FROM_SIDEBAR) {
                return 2;
            }
        } else if (status != 1) {
            return 2;
        }
        return 1;
    }

    /**
     * From the estimation page, channel 121 takes its signed state from EnterpriseUtil instead of
     * the item's own flag. Channels 153 and 154 report 1 regardless of signing; the rest map
     * signed to 1 and unsigned to 0.
     */
    private static int getStatus(int channelId, boolean itemSignedStatus, Entrance entrance) {
        final boolean signed;
        if (entrance == Entrance.FROM_PAY_ESTIMATION
                && channelId == 121) {
            signed = EnterpriseUtil.isEnterpriseSigned();
        } else {
            signed = itemSignedStatus;
        }
        if (channelId == 153 || channelId == 154) {
            return 1;
        } else {
            return signed ? 1 : 0;
        }
    }

    /**
     * Only the estimation page uses the raw flag; every other entrance, null included, reports
     * true.
     */
    private static boolean getIsSufficient(PayMethodInfo rawPayMethod, Entrance entrance) {
        if (entrance != Entrance.FROM_PAY_ESTIMATION) {
            return true;
        }
        return rawPayMethod.isSufficient;
    }
}
