/*
 * Gson-mapped wallet page holding a title, entries grouped into sections and an optional ad.
 * buildItemInfo flattens the groups into one list for the adapter, putting a TYPE_EMPTY spacer
 * before each group and hiding the divider under each group's last entry, while getUrlFromPostion
 * indexes the entries without counting spacers.
 */
package com.didi.sdk.payment.wallet.entity;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱包
 */
@Deprecated
public class WalletInfo implements Serializable {

    @SerializedName("title")
    public String title;

    /**
     * The outer list holds the sections and each inner list the entries of one section.
     */
    @SerializedName("allEntries")
    public ArrayList<ArrayList<WalletItemInfo>> infos;

    @SerializedName("ad")
    public WalletAdInfo adInfo;

    /**
     * Walks the groups, summing their sizes until position falls inside one; e.g. with sizes 2 and
     * 3, position 3 makes count reach 5 in group 1, so index is 3 - 2 = 1. Returns "" when infos
     * is null or position is past the last entry.
     */
    public String getUrlFromPostion(int position) {
        if (null == infos) {
            return "";
        }

        int count = 0;
        for (int group = 0; group < infos.size(); ++group) {
            count += infos.get(group).size();
            if (position < count) {
                int index = position - (count - infos.get(group).size());
                if (index < infos.get(group).size() && index >= 0) {
                    return infos.get(group).get(index).url;
                } else {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * For groups [[A,B],[C]] the result is [spacer, A, B, spacer, C], with a divider shown on A
     * only. Returns null, not an empty list, when infos is null or empty.
     */
    public ArrayList<WalletItemInfo> buildItemInfo() {
        if (CollectionUtil.isEmpty(infos)) {
            return null;
        }

        ArrayList<WalletItemInfo> itemInfos = new ArrayList<>();
        for (ArrayList<WalletItemInfo> groupInfos : infos) {
            WalletItemInfo emptyInfo = new WalletItemInfo();
            emptyInfo.setDataType(WalletItemInfo.TYPE_EMPTY);
            itemInfos.add(emptyInfo);
            if (!CollectionUtil.isEmpty(groupInfos)) {
                for (WalletItemInfo info : groupInfos) {
                    if (info != null) {
                        info.setShowDivider(true);
                    }
                    itemInfos.add(info);
                }

                // The last element added is this group's final entry, so its divider is turned
                // off; the group is non-empty here, so the list is too.
                WalletItemInfo lastInfo = itemInfos.get(CollectionUtil.size(itemInfos) - 1);
                if (lastInfo != null) {
                    lastInfo.setShowDivider(false);
                }
            }
        }
        return itemInfos;
    }

    @Override
    public String toString() {
        return "WalletInfo{" +
                "infos=" + infos +
                '}';
    }
}
