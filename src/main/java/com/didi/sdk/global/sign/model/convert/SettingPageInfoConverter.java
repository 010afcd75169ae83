/*
 * Converts a server pay-method page response into the page model for a payment settings screen.
 * convert scans the response entries. Type 1 fills the pay-method title, rule link and list, type
 * 24 fills the promotion title and list, and other types are ignored. The list builders skip null
 * channels, give every row style 2, and expand the card channel (150) into a group row followed by
 * one row per card.
 */
package com.didi.sdk.global.sign.model.convert;

import com.didi.sdk.global.sign.model.local.PayMethodItemInfo;
import com.didi.sdk.global.sign.model.local.PayMethodPageInfo;
import com.didi.sdk.global.sign.model.server.PayMethodPageResponse;
import com.didi.sdk.global.sign.model.server.PayMethodPageResponse.Channel;
import com.didi.sdk.global.sign.model.server.PayMethodPageResponse.ChannelItemInfo;
import com.didi.sdk.global.sign.model.server.PayMethodPageResponse.Entry;

import java.util.ArrayList;
import java.util.List;

public class SettingPageInfoConverter {

    /**
     * Returns null only when there are no entries at all. A response whose entries match neither
     * type still yields a non-null page with pageTitle set. If two entries share a type, the later
     * one overwrites the earlier one's fields.
     */
    public static PayMethodPageInfo convert(PayMethodPageResponse response) {
        if (response == null || response.data == null
                || response.data.allEntries == null || response.data.allEntries.size() == 0) {
            return null;
        }
        PayMethodPageInfo pageInfo = new PayMethodPageInfo();
        pageInfo.pageTitle = response.data.title;
        for (Entry entry : response.data.allEntries) {
            if (entry == null) {
                continue;
            }
            if (entry.type == 1) {
                pageInfo.payMethodTitle = entry.name;
                pageInfo.ruleUrl = entry.url;
                pageInfo.payMethodList = convertPayMethodList(entry.channels);
            }
            if (entry.type == 24) {
                pageInfo.promotionTitle = entry.name;
                pageInfo.promotionList = convertPromotionList(entry.channels);
            }
        }
        return pageInfo;
    }

    /**
     * Null or empty input yields an empty list rather than null, so the assigned field can be
     * iterated directly.
     */
    private static List<PayMethodItemInfo> convertPayMethodList(List<Channel> channels) {
        List<PayMethodItemInfo> payMethodList = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return payMethodList;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            if (channel.channel_id == 150) {
                List<PayMethodItemInfo> cardPayMethodList = convertCardPayMethodList(channel);
                payMethodList.addAll(cardPayMethodList);
            } else {
                PayMethodItemInfo pm = new PayMethodItemInfo();
                pm.channelId = channel.channel_id;
                pm.style = 2;
                pm.iconUrl = channel.icon_url;
                pm.title = channel.channel_name;
                pm.subTitle = channel.channel_desc;
                pm.info = channel.value;
                pm.nextPageUrl = channel.detail_page_url;
                // Only sign_status 1 counts as signed; any other value, e.g. 0 or 2, gives status
                // 0.
                pm.status = (channel.sign_status == 1) ? 1 : 0;
                pm.hasRedPoint = channel.hot_point_flag;
                payMethodList.add(pm);
            }
        }

        return payMethodList;
    }

    /**
     * Every promotion row gets channelId 1000 whatever its source channel id, and its status and
     * red-point flag are not set here.
     */
    private static List<PayMethodItemInfo> convertPromotionList(List<Channel> channels) {
        List<PayMethodItemInfo> promotionList = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return promotionList;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            PayMethodItemInfo promotion = new PayMethodItemInfo();
            promotion.channelId = 1000;
            promotion.style = 2;
            promotion.iconUrl = channel.icon_url;
            promotion.title = channel.channel_name;
            promotion.subTitle = channel.channel_desc;
            promotion.info = channel.value;
            promotion.nextPageUrl = channel.detail_page_url;
            promotionList.add(promotion);
        }

        return promotionList;
    }

    /**
     * The group row always has status 0 and carries the channel's value and red-point flag, while
     * card rows reuse the channel id but not those fields. Unlike the selection page, card rows
     * keep style 2 whatever their status.
     */
    private static List<PayMethodItemInfo> convertCardPayMethodList(Channel cardPayMethod) {
        List<PayMethodItemInfo> cardPayList = new ArrayList<>();
        if (cardPayMethod == null) {
            return cardPayList;
        }
        // convert group item
        PayMethodItemInfo pm = new PayMethodItemInfo();
        pm.channelId = cardPayMethod.channel_id;
        pm.style = 2;
        pm.iconUrl = cardPayMethod.icon_url;
        pm.title = cardPayMethod.channel_name;
        pm.subTitle = cardPayMethod.channel_desc;
        pm.info = cardPayMethod.value;
        pm.status = 0;
        pm.hasRedPoint = cardPayMethod.hot_point_flag;
        cardPayList.add(pm);

        // convert card list item
        if (cardPayMethod.channel_sub_values != null && cardPayMethod.channel_sub_values.size() > 0) {
            for (ChannelItemInfo rawCardItem : cardPayMethod.channel_sub_values) {
                PayMethodItemInfo subCardItem = new PayMethodItemInfo();
                subCardItem.channelId = cardPayMethod.channel_id;
                subCardItem.style = 2;
                subCardItem.iconUrl = rawCardItem.icon_url;
                subCardItem.title = rawCardItem.card_no;
                subCardItem.subTitle = rawCardItem.status_desc;
                // card_status 1 becomes status 2 and sets subTitleStyle 1; anything else becomes
                // status 1 with the default subtitle style.
                subCardItem.status = rawCardItem.card_status == 1
                        ? 2 : 1;
                subCardItem.cardIndex = rawCardItem.card_index;
                subCardItem.expiryDate = rawCardItem.expiry_date;
                // set subtitle style
                if (subCardItem.status != 1) {
                    subCardItem.subTitleStyle = 1;
                }
                cardPayList.add(subCardItem);
            }
        }

        return cardPayList;
    }

}
