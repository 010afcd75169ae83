/*
 * Picks which list item shows a red dot: the preference under a key holds the timestamp the user
 * last clicked, and only the item with the newest timestamp above it is marked. redItemClick
 * writes that value, so storing the marked item's timestamp hides the dot until an item with a
 * later timestamp appears.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletRedpointUtil {

    public static final String KEY_DiSCOUNT = "wallet_redpoint_discount";
    public static final String KEY_PAY_SETTING = "wallet_redpoint_pay";

    private static Logger logger = LoggerFactory.getLogger("WalletRedpointUtil");

    public static void checkRedPoint(Context context, String key, List<BaseItem> itemList) {

        // Returning early leaves every item's showPoint flag as it was.
        if (context == null || TextUtils.isEmpty(key) || itemList == null || itemList.isEmpty()) {
            return;
        }

        long lv = 0;
        BaseItem lastItem = null;
        String strLv = PaySharedPreferencesUtil.getString(context, key, null);
        logger.debug("checkRedPoint itemList=" + itemList);
        logger.info("checkRedPoint value=" + strLv);

        // A missing or unparseable stored value leaves the threshold at 0, so any item with a
        // positive timestamp can win.
        if (!TextUtils.isEmpty(strLv)) {
            try {
                lv = Long.parseLong(strLv);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Every flag is cleared first, so at most one item ends up marked.
        for (BaseItem i : itemList) {
            i.setShowPoint(false);
            if (i.getTimestamp() != null) {
                try {
                    Long timestamp = i.getTimestamp().longValue();
                    // The strict comparison lets the first of equally new items win; with stored
                    // 100 and timestamps 90, 150, 120, only the 150 item is marked.
                    if (timestamp > 0 && timestamp > lv) {
                        lv = timestamp;
                        lastItem = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        logger.info("checkRedPoint redItem=" + lastItem);
        if (lastItem != null) {
            lastItem.setShowPoint(true);
            lastItem.setRedpointKey(key);
        }
    }

    public static void redItemClick(Context context, String key, Long timestamp) {
        if (context == null || TextUtils.isEmpty(key) || timestamp == null) {
            return;
        }
        PaySharedPreferencesUtil.putString(context, key, String.valueOf(timestamp));
    }

    public static void checkRedPoint(Context context, String key, BaseItem item) {
        // A null item returns without touching any flags.
        if(null != item) {
            checkRedPoint(context, key, new ArrayList<BaseItem>(Arrays.asList(item)));
        }
    }
}
